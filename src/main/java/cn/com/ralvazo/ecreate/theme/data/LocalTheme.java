/*
 * A ThemeData read from local configuration whose color fields arrive as strings. init parses them
 * into int colors. Before init, or when a string is empty or unparsable, the getters return the
 * defaults: gray for base and white for nav and side font colors. The app-info and release methods
 * return fixed null or 0 values, the font size is fixed at 1, and there is no guide.
 */
package cn.com.ralvazo.ecreate.theme.data;

import android.graphics.Color;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.theme.Consts;
import cn.com.ralvazo.ecreate.utils.LogUtils;

public class LocalTheme implements ThemeData {

	static final String LOG_TAG = "LocalTheme";

	private int appTheme;
	private String baseBackground;
	private String navBackground;
	private String sideBackground;
	private String baseColor;
	private String navFontcolor;
	private String sideFontcolor;

	private int colorBaseColor = Color.GRAY;
	private int colorNavFontcolor = Color.WHITE;
	private int colorSideFontcolor = Color.WHITE;

	private String launcherImage;
	private String userLicence;
	private int userScopeId;
	private int allowComment;

	/**
	 * Each color is parsed in its own try block, so one bad value, which is logged, does not stop
	 * the others.
	 */
	public void init() {
		try {
			if (!TextUtils.isEmpty(baseColor)) {
				colorBaseColor = Color.parseColor(baseColor);
			}
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "baseColor error==>" + baseColor);
			e.printStackTrace();
		}
		try {
			if (!TextUtils.isEmpty(navFontcolor)) {
				colorNavFontcolor = Color.parseColor(navFontcolor);
			}
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "navFontcolor error==>" + navFontcolor);
			e.printStackTrace();
		}
		try {
			if (!TextUtils.isEmpty(sideFontcolor)) {
				colorSideFontcolor = Color.parseColor(sideFontcolor);
			}
		} catch (Exception e) {
			LogUtils.e(LOG_TAG, "sideFontcolor error==>" + sideFontcolor);
			e.printStackTrace();
		}
	}

	/**
	 * Comments count as allowed only when the raw value equals Consts.ALLOW_COMMENT; any other
	 * number means false.
	 */
	public boolean getAllowComment() {
		return Consts.ALLOW_COMMENT == allowComment;
	}

	public int getAppTheme() {
		return appTheme;
	}

	public String getBaseBackground() {
		return baseBackground;
	}

	/**
	 * ThemeUtils.setNavBar parses this as NavigationBarStyle JSON and, for a LocalTheme with the
	 * image type, loads its content as a bundled asset rather than a downloaded file.
	 */
	public String getNavBackground() {
		return navBackground;
	}

	public String getSideBackground() {
		return sideBackground;
	}

	public int getBaseColor() {
		return colorBaseColor;
	}

	public int getNavFontcolor() {
		return colorNavFontcolor;
	}

	public int getSideFontcolor() {
		return colorSideFontcolor;
	}

	public int getUserScopeId() {
		return userScopeId;
	}

	public String getUserLicence() {
		return userLicence;
	}

	public String getAppDesc() {
		return null;
	}

	public String getAppName() {
		return null;
	}

	public int getAppState() {
		return 0;
	}

	public String getLastReleaseNote() {
		return null;
	}

	public String getLastReleaseVersion() {
		return null;
	}

	public String getOfflineNote() {
		return null;
	}

	public int getVersion() {
		return 0;
	}

	public String getLauncherImage() {
		return launcherImage;
	}

	public float getFontSize() {
		return 1;
	}

	public GuideVo getGuide() {
		return null;
	}

}
