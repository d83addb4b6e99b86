/*
 * Holds locally bundled app configuration: host, app id, theme, page list and guide indicator
 * settings. init must run after the fields are filled, because it initializes the theme's colors
 * and parses the two indicator color strings.
 */
package cn.com.ralvazo.ecreate.theme.data;

import android.graphics.Color;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.utils.LogUtils;

import java.util.List;

public class LocalConfig {

	private String ralvazoHost;
	private int appId;
	private LocalTheme theme;
	private List<LocalPage> pageList;
	private String guideIndBgColor;
	private String guideIndCurColor;
	private List<String> guideIamges;

	/**
	 * These colors are static, so every LocalConfig shares them and the last successful init wins;
	 * without a parseable value they stay red and black.
	 */
	static int guideIndicatorBackgourndColor = Color.RED;
	static int guideIndicatorcurrentColor = Color.BLACK;

	public void init() {
		if (theme != null) {
			theme.init();
		}
		try {
			// An empty string keeps the current value; an unparsable one is logged and also leaves
			// it unchanged.
			if (!TextUtils.isEmpty(guideIndBgColor)) {
				guideIndicatorBackgourndColor = Color.parseColor(guideIndBgColor);
			}
		} catch (Exception e) {
			LogUtils.e("LocalConfig", "baseColor error==>" + guideIndBgColor);
			e.printStackTrace();
		}
		try {
			if (!TextUtils.isEmpty(guideIndCurColor)) {
				guideIndicatorcurrentColor = Color.parseColor(guideIndCurColor);
			}
		} catch (Exception e) {
			LogUtils.e("LocalConfig", "baseColor error==>" + guideIndCurColor);
			e.printStackTrace();
		}
	}

	public int getAppId() {
		return appId;
	}

	public String getRalvazoHost() {
		return ralvazoHost;
	}

	public List<String> getGuideIamges() {
		return guideIamges;
	}

	public int getGuideIndicatorBackgourndColor() {
		return guideIndicatorBackgourndColor;
	}

	public int getGuideIndicatorcurrentColor() {
		return guideIndicatorcurrentColor;
	}

	public List<? extends PageElement> getPageList() {
		return pageList;
	}

	public LocalTheme getTheme() {
		return theme;
	}

}
