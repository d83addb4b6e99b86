/*
 * Page element built from a category URL, channel id, icon name, icon type and icon URL, served
 * through the PageElement interface. The constructor does not set state, hover URL or list order,
 * so within this class they keep their defaults of 0 or null. A local page can be attached
 * afterwards with setLocalPage.
 */
package cn.com.ralvazo.ecreate.model.data;

import cn.com.ralvazo.ecreate.theme.data.PageElement;

public class PageItem implements PageElement {
	private String categoryUrl;
    private long channelId;
    private String iconName;
    private String iconType;
    private int state;
    private String iconUrl;
    private String hoverUrl;
    private int listOrder;
    
    
    public PageItem(String categoryUrl, long channelId, String iconName, String iconType, String iconUrl) {
        this.categoryUrl = categoryUrl;
        this.channelId = channelId;
        this.iconName = iconName;
        this.iconType = iconType;
        this.iconUrl = iconUrl;
    }

    @Override
    public String getCategoryUrl() {
        return categoryUrl;
    }

    @Override
    public long getChannelId() {
        return channelId;
    }

    @Override
    public String getIconName() {
        return iconName;
    }

    @Override
    public String getIconType() {
        return iconType;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getHoverUrl() {
        return hoverUrl;
    }
    
    /**
     * Null until setLocalPage is called.
     */
    private PageElement localPage;
    
    @Override
    public PageElement getLocalPage() {
		return localPage;
	}
    
    @Override
    public void setLocalPage(PageElement localPage) {
    	this.localPage = localPage;
    }
    
    /**
     * 是否是本地数据
     */
    @Override
    public boolean isLocalData(){
        // Returns false for this type whatever localPage holds.
        return false;
    }
}
