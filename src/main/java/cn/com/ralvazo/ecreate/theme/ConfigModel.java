/*
 * Loads app configuration in init. Host, app id and guide settings come from manifest meta-data,
 * then theme, page list and splash configs come from JSON cached in preferences; after that the
 * getters answer from static fields. The save methods write the same preference keys init reads
 * ("theme", "page_list", "splash_configs") and replace the in-memory copies, so a later init
 * restores what was saved. Theme-based getters fall back to defaults (tab host style, white
 * colors, font scale 1) when no theme is held.
 */
package cn.com.ralvazo.ecreate.theme;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.model.data.AppSetting;
import cn.com.ralvazo.ecreate.model.data.PageItem;
import cn.com.ralvazo.ecreate.model.data.SplashConfig;
import cn.com.ralvazo.ecreate.theme.data.ConfigInterface;
import cn.com.ralvazo.ecreate.theme.data.NavigationBarStyle;
import cn.com.ralvazo.ecreate.theme.data.PageElement;
import cn.com.ralvazo.ecreate.theme.data.ThemeData;
import cn.com.ralvazo.ecreate.utils.JsonUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.SPUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Static holder for manifest metadata and for theme, page list and splash settings cached in
 * SharedPreferences file "ralvazo". Getters read static fields, so they reflect whatever init or
 * the save methods last set.
 */
public class ConfigModel {
	
	final static String LOG_TAG = "ConfigModel";
	final static String PAGE_TITLE_SETTING = "设置";
	/**
	 * Fixed entry for the settings page, which getPageByTitle returns for its title without
	 * searching the page list.
	 */
	final static PageItem PAGE_SETTING = new PageItem(null, 0, PAGE_TITLE_SETTING, "setting", "set.png");
	
	/**
	 * Set true only at the end of init; the early return on a meta-data failure leaves it false.
	 */
	public static boolean init = false;
	
	final static int BASE_FONET_SIZE = 16;
	
	public static boolean inited(){
		return init;
	}
	
	static ThemeData serverTheme;
	static ConfigInterface serverConfig;
	static String echuang_host;
	static int appID;
	
	static List<? extends PageElement> pageElements;
	static List<SplashConfig> splashConfigs;
	/**
	 * These defaults are kept when the matching meta-data read fails in init.
	 */
	static int guideIndicatorBackgourndColor = Color.GRAY;
	static int guideIndicatorSelectedColor = Color.RED;
	static int guideCount;
	
	/**
	 * Must run before the getters return loaded values. Any exception while reading meta-data
	 * aborts init before the preferences are read, leaving host, app id and cached data as they
	 * were.
	 */
	public static void init(Context context){
	
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName()
							, PackageManager.GET_META_DATA);
			echuang_host = info.metaData.getString(Consts.METADATA_ECHUANG_HOST);
			appID = info.metaData.getInt(Consts.METADATA_ECHUANG_APP_ID);
			
			// Each color read has its own try, so a failure there keeps the default color and init
			// goes on to the guide count.
			try{
				guideIndicatorBackgourndColor = info.metaData.getInt(Consts.METADATA_ECHUANG_GUIDE_BACKCOLOR);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			try{
			    guideIndicatorSelectedColor =  info.metaData.getInt(Consts.METADATA_ECHUANG_GUIDE_SELECTCOLOR);
			}catch(Exception e){
				e.printStackTrace();
			}
			
			guideCount = info.metaData.getInt(Consts.METADATA_ECHUANG_GUIDE_COUNT);
			
			LogUtils.d(LOG_TAG, "guideIndicatorBackgourndColor==>"+guideIndicatorBackgourndColor);
			LogUtils.d(LOG_TAG, "guideIndicatorSelectedColor==>"+guideIndicatorSelectedColor);
			LogUtils.d(LOG_TAG, "guideCount==>"+guideCount);
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		String json = SPUtils.getString(context, "ralvazo", "theme", null);
		// When parsing yields null, serverTheme and serverConfig become null below and the theme
		// getters fall back to their defaults.
		AppSetting theme = JsonUtils.fromJson(json, AppSetting.class);
		if(theme != null){
			theme.init();
		}
		serverTheme = theme;
		// The one AppSetting object serves both as theme data and as the config interface, and
		// saveAppSetting keeps the two fields paired the same way.
		serverConfig = theme;
		
		json = SPUtils.getString(context, "ralvazo", "page_list", null);
		List<PageItem> pageList = JsonUtils.fromJson(json,
				new TypeToken<ArrayList<PageItem>>(){}.getType());
		pageElements = pageList;
		
		json = SPUtils.getString(context, "ralvazo", "splash_configs", null);
		splashConfigs = JsonUtils.fromJson(json,
				new TypeToken<ArrayList<SplashConfig>>(){}.getType());
		
		// Both checks receive the values just loaded, which may be null.
		ThemeUtils.checkAppSetting(context,serverTheme);
		ThemeUtils.checkSplashConfig(context, splashConfigs);
		
		init = true;
	}
	
	public static int getStyle(){
		LogUtils.d(LOG_TAG, "getStyle==>"+(serverTheme==null?Consts.STYLE_TABHOST:serverTheme.getAppTheme()));
		return serverTheme==null?Consts.STYLE_TABHOST:serverTheme.getAppTheme();
	}
	
	public static int getBaseColor(){
		return serverTheme == null ? Color.WHITE : serverTheme.getBaseColor() ;
	}
	
	public static int getNavFontcolor(){
		return serverTheme == null ? Color.WHITE : serverTheme.getNavFontcolor();
	}

	public static List<String> getGuideImages(){
		
		List<String> ret = new ArrayList<String>();
		
		// Names are 1-based: a guideCount of 3 gives welcome1.png, welcome2.png and welcome3.png,
		// and a count of 0 gives an empty list.
		for(int i=0;i<guideCount;i++){
			ret.add(String.format(Consts.IMAGE_NAME_WELCOME, i+1));
		}
		
		return ret;
	}

	public static int getGuideIndicatorBackgourndColor() {
		return guideIndicatorBackgourndColor;
	}

	public static int getGuideIndicatorcurrentColor() {
		return guideIndicatorSelectedColor;
	}

	public static int getDrawerBackgroundColor(){
		return Color.WHITE;
	}
	
	public static List<? extends PageElement> getPageList() {
		return pageElements;
	}
	
	public static int getPageIndex(PageElement element){
		List<? extends PageElement> l = getPageList();
		return l.indexOf(element);
	}
	
	public static PageElement getPage(int index){
		List<? extends PageElement> l = getPageList();
		// Returns null for a null list or for an index outside 0..size-1 instead of throwing.
		return null==l ? null : (index>=0 && index<l.size())?l.get(index):null;
	}
	
	public static PageItem getSettingPage(){
		return PAGE_SETTING;
	}
	
	public static PageElement getFirstPage(){
		List<? extends PageElement> l = getPageList();
		return l.isEmpty() ? null : l.get(0);
	}
	
	/**
	 * Matches the title against each page's icon name, not a title field. The settings title is
	 * checked first and returns the fixed settings page, and no match returns null.
	 */
	public static PageElement getPageByTitle(String title){
		
		if(PAGE_TITLE_SETTING.equals(title))
			return PAGE_SETTING;
		
		List<? extends PageElement> l = getPageList();
		for(PageElement e:l){
			if(TextUtils.equals(e.getIconName(), title))
				return e;
		}
		return null;
		
	}
	
	public static String getRalvazoHost() {
		return echuang_host;
	}
	
	public static int getAppId(){
		return appID;
	}
	
	public static String getUserScopeId(){
		return serverTheme==null?null:String.valueOf(serverTheme.getUserScopeId());
	}
	
	public static ThemeData getTheme(){
		return serverTheme;
	}
	
	public static String getImageDomain(){
		return serverConfig==null?null:serverConfig.getImagedomain();
	}
	
	public static NavigationBarStyle getNavigationBarStyle(){
		NavigationBarStyle data = null;
		try{
		// Any exception, including one caused by a null theme, is caught here and the method
		// returns null.
		data = JsonUtils.fromJson(serverTheme.getNavBackground(), NavigationBarStyle.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}
	
	public static void saveAppSetting(Context context,AppSetting config){
		// Null input is ignored, keeping both the stored JSON and the in-memory theme.
		if(config != null){
			SPUtils.putString(context, "ralvazo", "theme", JsonUtils.toJson(config));
			serverTheme=config;
			serverConfig=config;		
		}
	}
	
	public static void savePageList(Context context,List<? extends PageElement> pages){
		// A null list is ignored; otherwise the given list is held as is and serialized under
		// "page_list".
		if(null != pages){
			pageElements = pages;
			SPUtils.putString(context, "ralvazo", "page_list", JsonUtils.toJson(pageElements));
		}
	}
	
	public static void saveSplashConfig(Context context,List<SplashConfig> configs){
		if(null != configs){
			splashConfigs = configs;
			SPUtils.putString(context, "ralvazo", "splash_configs", JsonUtils.toJson(splashConfigs));
		}
	}
	
	/**
	 * For each old page, links the first current page with the same icon name through
	 * setLocalPage. Old pages without a match are left as they are, and a null list on either side
	 * does nothing.
	 */
	public static void fusePageList(List<? extends PageElement> old,List<? extends PageElement> current){
		
		if(old!=null&&current!=null)
			for(PageElement e:old){
				
				for(PageElement ce:current){
					if(TextUtils.equals(e.getIconName(), ce.getIconName())){
						e.setLocalPage(ce);
						break;
					}
				}
			}
	}
	
	/**
	 * Returns the first cached splash config whose window strictly contains now (effective < now <
	 * expiry), comparing both bounds with System.currentTimeMillis. It returns null when none
	 * match or nothing is cached.
	 */
	public static SplashConfig getCanShowAd(){
		long time = System.currentTimeMillis();
		if(splashConfigs != null){
			for(SplashConfig e:splashConfigs){
				if(e.getExpDate()>time&&time>e.getEffDate()){
					return e;
				}
			}
		}
		return null;
	}
	
	public static String getUserLicence(){
		return serverTheme==null?null:serverTheme.getUserLicence();
	}
	
	public static boolean allowComment(){
		// Without a theme, comments are reported as not allowed.
		return serverTheme==null?false:serverTheme.getAllowComment();
	}
	
	public static float getFontSize(){
		// Falls back to a scale of 1 when no theme is held.
		return serverTheme==null ? 1 : serverTheme.getFontSize();
	}
	
}
