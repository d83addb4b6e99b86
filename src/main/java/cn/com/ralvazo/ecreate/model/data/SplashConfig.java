/*
 * Holds settings for a launch-screen advert: image and link URLs, the close button's image and
 * text, a close timer, and effective and expiry times kept as longs.
 */
package cn.com.ralvazo.ecreate.model.data;

/**
 * 开机广告配置
 */
public class SplashConfig {
	public String getCloseButtonUrl() {
		return closeButtonUrl;
	}

	public String getCloseText() {
		return closeText;
	}

	public int getCloseTimer() {
		return closeTimer;
	}

	public long getEffDate() {
		return effDate;
	}

	public long getExpDate() {
		return expDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	private String closeButtonUrl;
	private String closeText;
	private int closeTimer;
	private long effDate;
	private long expDate;
	private String imageUrl;
	private String linkUrl;

	/**
	 * Every field is set only here and there are no setters, so a changed config needs a new
	 * instance.
	 */
	public SplashConfig(String closeButtonUrl, String closeText,
			int closeTimer, long effDate, long expDate, String imageUrl,
			String linkUrl) {
		this.closeButtonUrl = closeButtonUrl;
		this.closeText = closeText;
		this.closeTimer = closeTimer;
		this.effDate = effDate;
		this.expDate = expDate;
		this.imageUrl = imageUrl;
		this.linkUrl = linkUrl;
	}

}
