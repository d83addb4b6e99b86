/*
 * Describes one app page: icon, category URL, channel and state, plus an optional linked local
 * page. PageType matches the page-type strings against getIconType to choose a fragment; track,
 * login and register have no PageType entry.
 */
package cn.com.ralvazo.ecreate.theme.data;

public interface PageElement {
	/**
	 * State value meaning shown; LocalPage leaves state at 0.
	 */
	int SATE_SHOW = 1;

	int ICON_TYPE_SYSTEM = 1;
	int ICON_TYPE_UPLOAD = 2;

	// 频道
	public final static String PAGE_TYPE_PARENT = "parent";
	// 订阅
	public final static String PAGE_TYPE_SUBSCRIBE = "subscribe";
	// 收藏
	public final static String PAGE_TYPE_COLLECTION = "collection";
	// 搜索
	public final static String PAGE_TYPE_SEARCH = "search";
	// 系统设置
	public final static String PAGE_TYPE_SETTING = "setting";
	// 用户中心
	public final static String PAGE_TYPE_CENTER = "center";
	// 链接
	public final static String PAGE_TYPE_URL = "url";
	// 轨迹
	public final static String PAGE_TYPE_TRACK = "track";
	// 归档
	public final static String PAGE_TYPE_GET_LIST = "getList";
	// 登录
	public final static String PAGE_TYPE_LOGIN = "login";
	// 注册
	public final static String PAGE_TYPE_REGISTER = "register";

	String getCategoryUrl();
	long getChannelId();
	String getIconName();
	String getIconType();
	int getState();
	String getIconUrl();
	String getHoverUrl();
	PageElement getLocalPage();
	void setLocalPage(PageElement localPage);
	boolean isLocalData();
	
}
