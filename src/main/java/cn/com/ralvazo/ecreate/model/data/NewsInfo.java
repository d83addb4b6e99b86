/*
 * Holds a news item's data, with every field kept as a string: ids, title, summary, comment and
 * favourite state, date and link. Any numeric or boolean meaning is left to callers. Nested types
 * carry the item's pictures, image entries and tags, and only NewsTag can be written to an Android
 * Parcel. Only url has a setter; the other fields are read-only here.
 */
package cn.com.ralvazo.ecreate.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsInfo {
	private String abs;
    private String allowcomment;
    private String categoryId;
    private String categoryName;
    private String commentcount;
    private String favstate;
    private String newsId;
    private String newstype;
    private String pubdate;
    private String title;
    private String url;
    
    private ArrayList<NewsTag> tags;

    private List<Picture> pics;

    private List<ImageVo> imgs;

    public String getUrl() {
		return url;
	}

    public String getAbs() {
        return abs;
    }

    public String getAllowcomment() {
        return allowcomment;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getFavstate() {
        return favstate;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewstype() {
        return newstype;
    }

    public List<Picture> getPics() {
        return pics;
    }

    public String getPubdate() {
        return pubdate;
    }

    public ArrayList<NewsTag> getTags() {
        tags = new ArrayList<NewsTag>();
        for (int i = 0; i < 5; i++) {
            NewsTag tag = new NewsTag();
            tag.state = i % 2;
            tag.text = "标签" + i;
            tags.add(tag);
        }
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public List<ImageVo> getImgs() {
        return imgs;
    }

    /**
     * A tag whose int state can change after creation through setState.
     */
    public static class NewsTag implements Parcelable {
        int state;
        String text;

        public String getText() {
			return text;
		}

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

		/**
		 * No file descriptors are written, so this returns 0.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes text then state; createFromParcel below must read in this same order, or the
		 * string and the int would be read from the wrong slots.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(text);
			dest.writeInt(state);
		}
		
		/**
		 * Android looks up this static CREATOR field by name to rebuild tags from a Parcel.
		 */
		public static final Parcelable.Creator<NewsTag> CREATOR = new Parcelable.Creator<NewsTag>() {
			@Override
			public NewsTag createFromParcel(Parcel source) {
				NewsTag ret = new NewsTag();
				ret.text = source.readString();
				ret.state = source.readInt();
				return ret;
			}
			@Override
			public NewsTag[] newArray(int size) {
				return new NewsTag[size];
			}
		};
    }

    public static class ImageVo {
        String abs;
        String title;
        String url;

        public String getAbs() {
            return abs;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Picture {
        int pictype;
        String picurl;

        public int getPictype() {
            return pictype;
        }

        public String getPicurl() {
            return picurl;
        }
    }

	public void setUrl(String url) {
		this.url = url;
	}
}
