/*
 * Pairs a decoded splash-ad bitmap with the SplashConfig it came from, as built by
 * ThemeUtils.getShowAdImage once the ad image is cached. The getters other than getBitmap delegate
 * to the config and return null, or 0 for the timer and dates, when no config was given.
 */
package cn.com.ralvazo.ecreate.theme.data;

import android.graphics.Bitmap;

import cn.com.ralvazo.ecreate.model.data.SplashConfig;

public class AdImage {

	private Bitmap bitmap;
	private SplashConfig config;

	public AdImage(Bitmap bitmap, SplashConfig config) {
		super();
		this.bitmap = bitmap;
		this.config = config;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getCloseButtonUrl() {
		return config == null ? null : config.getCloseButtonUrl();
	}

	public String getCloseText() {
		return config == null ? null : config.getCloseText();
	}

	public int getCloseTimer() {
		return config == null ? 0 : config.getCloseTimer();
	}

	public long getEffDate() {
		return config == null ? 0 : config.getEffDate();
	}

	public long getExpDate() {
		return config == null ? 0 : config.getExpDate();
	}

	public String getImageUrl() {
		return config == null ? null : config.getImageUrl();
	}

	public String getLinkUrl() {
		return config == null ? null : config.getLinkUrl();
	}

}
