/*
 * Holds an app's configuration and theme settings and answers the ThemeData and ConfigInterface
 * queries. Most visual settings come from the nested Clob of raw strings. init copies non-empty
 * backgrounds, parses numbers and colors into typed fields, and decodes the guide JSON into a
 * GuideVo, so the getters for those values report only what init has stored. A value that is
 * missing or fails to parse leaves its field at the prior value instead of raising an error. init
 * should therefore run once the plain fields and clob are filled.
 */
package cn.com.ralvazo.ecreate.model.data;

import android.graphics.Color;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.theme.data.ConfigInterface;
import cn.com.ralvazo.ecreate.theme.data.GuideVo;
import cn.com.ralvazo.ecreate.theme.data.ThemeData;
import cn.com.ralvazo.ecreate.utils.JsonUtils;

/**
 * 应用配置
 */
public class AppSetting implements ThemeData, ConfigInterface {
	/** 未打包 */
	public static int STATE_NOT_PACAGING = 0;
	/** 已打包 */
	public static int STATE_PACAGED = 1;
	/** 线上版本 */
	public static int STATE_OUTLINE = 2;

	public static int STATE_OUTLINE_3 = 3;

	/** 不使用友好度 */
	public static int UNUSE_FRIEND_TIME = 0;
	/** 使用友好时间 */
	public static int USE_FRIEND_TIME = 1;

	/** app在cms中的描述 */
	private String appDesc;
	/** app在cms中的名称 */
	private String appName;
	/** 应用状态：未打包、已打包、在线版本 */
	private int appState;

	/** 模板 */
	private int appTheme;
	/** 是否可以评论 */
	private int allowComment;
	/** 基础模板背景 */
	private String baseBackground;
	/** 导航栏背景 */
	private String navBackground;
	/** 侧边栏背景 */
	private String sideBackground;

	/** 基础模板主题色 */
	private String baseColor;
	/**
	 * Parsed ARGB form of baseColor; it starts at the ConfigModel base color so that a color which
	 * never parses still yields a usable value.
	 */
	private int baseColorVaule = ConfigModel.getBaseColor();
	/** 导航栏模板字体颜色 */
	private String navFontcolor;
	/**
	 * Like the side font color below, this defaults to ConfigModel's base color, not to a separate
	 * font color, until init parses a value.
	 */
	private int navFontcolorVaule = ConfigModel.getBaseColor();
	/** 侧边栏字体颜色 */
	private String sideFontcolor;
	private int sideFontcolorValue = ConfigModel.getBaseColor();

	/** 基础字体大小 */
	private float baseFontSize;

	/** 是否使用友好时间，默认是0 */
	private int friendlyTime;

	/** app离线说明 */
	private String offlineNote;
	/** 最新发布版本 */
	private String lastReleaseVersion;
	/** 最新发布版本说明 */
	private String lastReleaseNote;

	/** app对应的封发用户权限 */
	private String userLicence;
	/** 当前的版本指数 */
	private int version;
	/** 当前应用的APP的ID对应ecm_scope中的ID */
	private int userScopeId;

	/**
	 * Stays null until init runs, and stays null when clob is null.
	 */
	private GuideVo mGuide;

	/**
	 * Raw string settings that init derives the typed theme fields from; may be null, in which
	 * case getImagedomain and getLauncherImage return null.
	 */
	private Clob clob;

	@Override
	public String getImagedomain() {
		return clob == null ? null : clob.image_domain;
	}

	/**
	 * Every member is a string, so numbers and colors must be parsed by init before use.
	 */
	class Clob {
		String app_domain;
		String base_background;
		String side_background;
		String nav_background;
		String app_package;
		/** 应用模式 */
		String app_theme;
		/** 是否允许评论 */
		String allow_comment;
		/** 基础模板主题色 */
		String base_color;
		String nav_fontcolor;
		String side_fontcolor;
		String android_alias;
		String android_alias_pwd;
		String ios_desc_uuid;
		String ios_desc_file;
		String android_corp_param;
		String ios_corp_param;
		String ext_num;

		String image_domain;
		String comment_domain;
		String interaction_domain;
		String base_font_size;
		String start_image_url;

		String friendly_time;
		
		String guide_image;
	}

	/**
	 * Must run after clob and the plain fields are filled; each step overwrites a field only when
	 * its source is present and parses.
	 */
	public void init() {
		// Backgrounds are copied only when non-empty, so an empty string in clob keeps the
		// existing field value.
		if (clob != null && !TextUtils.isEmpty(clob.base_background)) {
			baseBackground = clob.base_background;
		}
		
		if (clob != null && !TextUtils.isEmpty(clob.side_background)) {
			sideBackground = clob.side_background;
		}

		if (clob != null && !TextUtils.isEmpty(clob.nav_background)) {
			navBackground = clob.nav_background;
		}
		
		// A null clob, or an app_theme that is null or not an integer, throws here; the exception
		// is swallowed and appTheme keeps its prior value (0 for a fresh object).
		try {
			appTheme = Integer.valueOf(clob.app_theme);
		} catch (Exception e) {
        }

		try {
			allowComment = Integer.valueOf(clob.allow_comment);
		} catch (Exception e) {
		}
		
		try {
			friendlyTime = Integer.valueOf(clob.friendly_time);
		} catch (Exception e) {
		}

		// Two-step fallback: clob.nav_fontcolor first, then the plain navFontcolor field, and if
		// both fail the initial default stays. For example "#FF0000" gives 0xFFFF0000, while
		// "FF0000" without the '#' fails and falls back.
		try {
			navFontcolorVaule = Color.parseColor(clob.nav_fontcolor);
		} catch (Exception e) {
			try {
				navFontcolorVaule = Color.parseColor(navFontcolor);
			} catch (Exception e2) {
			}
		}

		// Same fallback order for the theme color: clob.base_color, then baseColor, then the
		// default set at field initialization.
		try {
			baseColorVaule = Color.parseColor(clob.base_color);
		} catch (Exception e) {
			try {
				baseColorVaule = Color.parseColor(baseColor);
			} catch (Exception e2) {
			}
		}

		try {
			sideFontcolorValue = Color.parseColor(clob.side_fontcolor);
		} catch (Exception e) {
			try {
				sideFontcolorValue = Color.parseColor(sideFontcolor);
			} catch (Exception e2) {
			}
		}

		// No default is applied here: a missing or bad value leaves baseFontSize at 0, while
		// getFontSize returns 1.0 for the same input.
		try {
			baseFontSize = Float.valueOf(clob.base_font_size);
		} catch (Exception e) {
		}
		
		// The guard is needed because reading clob.guide_image on a null clob would throw, and
		// unlike the parses above this call is not wrapped in try.
		if (clob != null) {
			mGuide = JsonUtils.fromJson(clob.guide_image, GuideVo.class);
		}
	}

	@Override
	public boolean getAllowComment() {
		// True only when the parsed flag equals Consts.ALLOW_COMMENT; a flag that init never
		// parsed stays 0 and is compared as 0.
		return allowComment == Consts.ALLOW_COMMENT;
	}

	@Override
	public int getAppTheme() {
		return appTheme;
	}

	@Override
	public String getBaseBackground() {
		return baseBackground;
	}

	@Override
	public String getNavBackground() {
		return navBackground;
	}

	@Override
	public String getSideBackground() {
		return sideBackground;
	}

	@Override
	public int getBaseColor() {
		// Returns the parsed ARGB int, not the raw baseColor string.
		return baseColorVaule;
	}

	@Override
	public int getNavFontcolor() {
		return navFontcolorVaule;
	}

	@Override
	public int getSideFontcolor() {
		return sideFontcolorValue;
	}

	public float getBaseFontSize() {
		return baseFontSize;
	}
	
	public int getFriendlyTime() {
		return friendlyTime;
	}

	@Override
	public String getAppDesc() {
		return appDesc;
	}

	@Override
	public String getAppName() {
		return appName;
	}

	@Override
	public int getAppState() {
		return appState;
	}

	public Clob getClob() {
		return clob;
	}

	@Override
	public String getLastReleaseNote() {
		return lastReleaseNote;
	}

	@Override
	public String getLastReleaseVersion() {
		return lastReleaseVersion;
	}

	@Override
	public String getOfflineNote() {
		return offlineNote;
	}

	@Override
	public String getUserLicence() {
		return userLicence;
	}

	@Override
	public int getUserScopeId() {
		return userScopeId;
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public String getLauncherImage() {
		return clob == null ? null : clob.start_image_url;
	}

	/**
	 * Parses the raw string on every call instead of using baseFontSize. A non-numeric value
	 * counts as none, as init takes it.
	 */
	@Override
	public float getFontSize() {
		if (clob != null && clob.base_font_size != null) {
			try {
				return Float.valueOf(clob.base_font_size);
			} catch (NumberFormatException e) {
				return 1.0f;
			}
		} else {
			return 1.0f;
		}
	}

	@Override
	public GuideVo getGuide() {
		return mGuide;
	}
}
