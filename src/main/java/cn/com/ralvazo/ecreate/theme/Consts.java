/*
 * Shared constants: JSON keys, image type tags, the manifest meta-data names ConfigModel.init
 * reads, image file name patterns, and the codes for layout style and navigation background type.
 * The package-private keys are visible only within the theme package.
 */
package cn.com.ralvazo.ecreate.theme;

public class Consts {
	
    public static final String CLIEN_TYPE = "ANDROID";

	static final String KEY_BASE_COLOR="baseColor";
	static final String KEY_STYLE="baseStyle";
	static final String KEY_FONT_COLOR="fontColor";
	static final String KEY_PAGES="pageList";
	static final String KEY_PAGE_CLASS = "pageName";
	static final String KEY_PAGE_ICON_NORMAL = "icon";
	static final String KEY_PAGE_ICON_SELECTED = "sicon";
	static final String KEY_PAGE_PAMAS = "params";
	static final String KEY_PAGE_TITLE = "title";
	static final String KEY_DRAWER_BG_COLOR = "drawerBgColor";
	public static final String KEY_IMAGE_URL = "url";
	public static final String EXTRA_IMAGE_TYPE = "IMAGE_TYPE";
	static final String KEY_APP_ID = "appId";
	public static final String KEY_RALVAZO_HOST = "ralvazoHost";
	static final String KEY_GUIDE_INDBG_COLOR = "guideIndBgColor";
	static final String KEY_GUIDE_INDCUR_COLOR = "guideIndCurColor";
	static final String KEY_GUIDES = "guideIamges";
	static final String KEY_FONT_SIZE = "fontSize";
	static final String KEY_SUPPORT_COMMENT = "supportComment";
	/**
	 * Flag values for comment support: 0 for none, 1 for allowed.
	 */
	public static int CANNOT_COMMENT = 0;
	public static int ALLOW_COMMENT = 1;
	
	public static final String IMAGE_TYPE_AD = "advertising";
	public static final String IMAGE_TYPE_LAUNCHER = "launcher";
	public static final String IMAGE_TYPE_PAGE = "page";
	public static final String IMAGE_TYPE_SIDE_BG = "sidebg";
	public static final String IMAGE_TYPE_BASE_BG = "basebg";
	public static final String IMAGE_TYPE_NAV_BAR = "navbar";
	
	/**
	 * Names of the application meta-data entries that ConfigModel.init reads for host, app id,
	 * guide colors and guide count.
	 */
	static final String METADATA_ECHUANG_HOST="ECHUANG_HOST";
	static final String METADATA_ECHUANG_APP_ID = "ECHUANG_APP_ID";
	static final String METADATA_ECHUANG_GUIDE_BACKCOLOR = "ECHUANG_GUILD_BC";
	static final String METADATA_ECHUANG_GUIDE_SELECTCOLOR = "ECHUANG_GUILD_SC";
	static final String METADATA_ECHUANG_GUIDE_COUNT = "ECHUANG_GUILD_COUNT";
	
	public static String PATH_LAUNCHER_IMAGE = "splashscreen.png";
	public static final String PATH_STYLE_FILE = "style.data";
	
	public static final String IMAGE_NAME_LAUNCHER = "launcher.png"; 
	/**
	 * The %d placeholder is filled with a 1-based index.
	 */
	public static final String IMAGE_NAME_WELCOME = "welcome%d.png";
	/**
	 * Both page icon patterns take an int index; the _s variant names the selected icon, matching
	 * the "sicon" key above.
	 */
	public static final String IMAGE_NAME_PAGE_ICON = "page_icon_%d.png";
	public static final String IMAGE_NAME_PAGE_ICON_S = "page_icon_%d_s.png";
	
	/**
	 * Values ConfigModel.getStyle returns; it gives STYLE_TABHOST when no theme is held.
	 */
	public static final int STYLE_TABHOST = 1;
	public static final int STYLE_DRAWER = 2;
	
	/**
	 * Navigation bar background type codes are compared as strings: "1" marks an image and "2"
	 * marks text.
	 */
	public static final String TYPE_NAV_BG_TEXT = "2";
	public static final String TYPE_NAV_BG_IMAGE = "1";
	
}
