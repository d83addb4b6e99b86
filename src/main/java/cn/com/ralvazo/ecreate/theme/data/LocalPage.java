/*
 * A PageElement whose category URL, channel id, icon name, icon type and icon URL come from the
 * constructor; isLocalData always returns true.
 */
package cn.com.ralvazo.ecreate.theme.data;

public class LocalPage implements PageElement {

	private String iconName;
	private String iconUrl;
	private String hoverUrl;
	private long channelId;
	/**
	 * The constructor leaves state, listOrder and hoverUrl unset, so they hold 0 or null; a state
	 * of 0 is not PageElement.SATE_SHOW.
	 */
	private int state;
	private int listOrder;
	private String categoryUrl;
	private String iconType;

	/**
	 * Link to another PageElement, set and read only through the interface accessors.
	 */
	private PageElement localPage;

	public LocalPage(String categoryUrl, long channelId, String iconName, String iconType, String iconUrl) {
		super();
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

	@Override
	public PageElement getLocalPage() {
		return localPage;
	}

	@Override
	public void setLocalPage(PageElement localPage) {
		this.localPage = localPage;
	}

	@Override
	public boolean isLocalData() {
		return true;
	}

}
