/*
 * Dialog fragment that lists tags passed in through its arguments. Tapping a row flips that tag
 * between tracked and untracked, directly on the tag object. OK hands the whole edited list to the
 * host activity, if it implements TrackDelegate, and then closes. mTags is shared by the adapter,
 * the row click handlers and changeTrack, so toggles made in rows are what the delegate receives.
 */
package cn.com.ralvazo.ecreate.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvazo.ecreate.R;
import cn.com.ralvazo.ecreate.model.data.NewsInfo;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.NewsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改跟踪标签
 *
 */

public class TrackTagDialog extends BaseDialog implements View.OnClickListener {

    static final String KEY_TAGS = "tags";

    private ListView mLvTags;
    private ArrayList<NewsInfo.NewsTag> mTags;
    private TrackDelegate mTrackDelegate;

    /**
     * Null tags are only logged and produce a null dialog, so callers must check the result before
     * showing it.
     */
    public static TrackTagDialog newInstance(ArrayList<NewsInfo.NewsTag> tags) {
        TrackTagDialog dialog = null;
        if (tags == null) {
            LogUtils.e("TrackTagDialog", "tags is null");
        } else {
            Bundle bundle = new Bundle();
            // Stored in the arguments bundle, so the tags survive the fragment being recreated.
            bundle.putParcelableArrayList(KEY_TAGS, tags);

            dialog = new TrackTagDialog();
            dialog.setArguments(bundle);
            // The dialog has no title bar.
            dialog.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        }

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement TrackDelegate still gets a working dialog, but OK only
        // dismisses it.
        if (context instanceof TrackDelegate) {
            mTrackDelegate = (TrackDelegate) context;
        }
    }

    @Override
    public void onDetach() {
        mTrackDelegate = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_track_tag, container, false);

        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        mLvTags = (ListView) view.findViewById(R.id.lv_tags);
        // Read on each view creation, and the adapter and changeTrack both work on this list.
        mTags = getArguments().getParcelableArrayList(KEY_TAGS);

        // The adapter is an inner class and reads mTags directly, so it must be set after the
        // field.
        mLvTags.setAdapter(new TagsAdapter());

        return view;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.btn_ok == viewId) {
            changeTrack();
        }
    }

    private void changeTrack() {
        if (mTrackDelegate != null) {
            mTrackDelegate.changeTrack(mTags);
        }
        // Runs even without a delegate, so OK always closes the dialog.
        dismiss();
    }

    class TagsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A missing list shows as an empty list instead of throwing.
            return mTags == null ? 0 : mTags.size();
        }

        @Override
        public NewsInfo.NewsTag getItem(int position) {
            return mTags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, and a fresh click listener is attached on each bind, so a
                // reused row acts on its current tag.
                convertView = View.inflate(getContext(), R.layout.item_track_tag, null);
            }

            TextView tv = (TextView) convertView.findViewById(R.id.tv_tag_text);

            final NewsInfo.NewsTag tag = getItem(position);
            tv.setText(tag.getText());
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // toggle between untracked and tracked
                    if (NewsUtils.checkTrack(tag)) {
                        tag.setState(NewsUtils.TRACK_STATE_NO);
                    } else {
                        tag.setState(NewsUtils.TRACK_STATE_YES);
                    }
                    // The row's selected state mirrors the tag's new track state and drives its
                    // drawable.
                    v.setSelected(NewsUtils.checkTrack(tag));
                }
            });

            convertView.refreshDrawableState();
            tv.refreshDrawableState();
            final View view = convertView;
            // Selection follows the tag's track state on a later pass of the message loop, so a
            // recycled row shows the state of its new tag.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setSelected(NewsUtils.checkTrack(tag));
                }
            });

            return convertView;
        }
    }

    /**
     * Implemented by the host activity to receive the tag list with its edited track states.
     */
    public interface TrackDelegate {
        void changeTrack(List<NewsInfo.NewsTag> tags);
    }
}
