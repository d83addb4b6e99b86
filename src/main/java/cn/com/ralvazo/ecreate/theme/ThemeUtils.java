/*
 * Caches theme and splash-ad images in a theme directory and reads them back for display. A file
 * is named from its image type and a hash of its URL, so the check methods download to exactly the
 * path that the getters and setNavBar later read. A finished download sends a local broadcast
 * carrying the image type. Getters never download: they read what an earlier check cached, and
 * only the launcher image falls back to a bundled asset.
 */
package cn.com.ralvazo.ecreate.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.app.tools.RalvazoAction;
import cn.com.ralvazo.ecreate.model.data.SplashConfig;
import cn.com.ralvazo.ecreate.net.UrlUtils;
import cn.com.ralvazo.ecreate.theme.data.AdImage;
import cn.com.ralvazo.ecreate.theme.data.LocalTheme;
import cn.com.ralvazo.ecreate.theme.data.NavigationBarStyle;
import cn.com.ralvazo.ecreate.theme.data.PageElement;
import cn.com.ralvazo.ecreate.theme.data.ThemeData;
import cn.com.ralvazo.ecreate.utils.BitmapUtils;
import cn.com.ralvazo.ecreate.utils.Coder;
import cn.com.ralvazo.ecreate.utils.DownloadUtils;
import cn.com.ralvazo.ecreate.utils.FileUtils;
import cn.com.ralvazo.ecreate.utils.JsonUtils;
import cn.com.ralvazo.ecreate.utils.LogUtils;
import cn.com.ralvazo.ecreate.utils.UIKit;
import cn.com.ralvazo.ecreate.widget.NavigationBar;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThemeUtils {

	static final String LOG_TAG = "ThemeUtils";

	public static File getThemeFile(Context context, String type, String url) {
		return new File(getThemeDir(context), getFileName(type, url));
	}

	public static File getThemeDir(Context context) {
		return FileUtils.getDir(context, FileUtils.DIR_THEME);
	}

	/**
	 * Type, underscore, then the lowercased Coder.md5 of the URL, so a new URL gives a new file
	 * instead of overwriting the old one.
	 */
	static String getFileName(String type, String url) {
		return type + "_" + Coder.md5(url).toLowerCase();
	}

	/**
	 * Skips everything without a context, settings or theme directory; each download below is
	 * itself skipped when its file is already cached.
	 */
	public static void checkAppSetting(Context context, ThemeData settingProverder) {
		if (context == null || settingProverder == null) {
			return;
		}
		File dir = ThemeUtils.getThemeDir(context);
		if (dir == null) {
			return;
		}
		downloadImage(context, Consts.IMAGE_TYPE_BASE_BG, settingProverder.getBaseBackground());
		downloadImage(context, Consts.IMAGE_TYPE_LAUNCHER, settingProverder.getLauncherImage());
		downloadImage(context, Consts.IMAGE_TYPE_SIDE_BG, settingProverder.getSideBackground());

		NavigationBarStyle navStyle = JsonUtils.fromJson(settingProverder.getNavBackground(),
				NavigationBarStyle.class);
		// Only background type TYPE_NAV_BG_IMAGE names an image file; for other types the content
		// is used as title text and nothing is downloaded.
		if (navStyle != null && Consts.TYPE_NAV_BG_IMAGE.equals(navStyle.getBackgroundType())) {
			downloadImage(context, Consts.IMAGE_TYPE_NAV_BAR, navStyle.getBackgroundContent());
		}
	}

	/**
	 * Sorts the caller's list in place, then keeps only the active ad's cached image and starts
	 * its download.
	 */
	public static void checkSplashConfig(final Context context, List<SplashConfig> splashConfigs) {
		if (splashConfigs == null) {
			return;
		}
		// newest effective date first
		Collections.sort(splashConfigs, new Comparator<SplashConfig>() {
			public int compare(SplashConfig lhs, SplashConfig rhs) {
				int ret = 0;
				if (lhs.getEffDate() < rhs.getEffDate()) {
					ret = 1;
				} else if (lhs.getEffDate() > rhs.getEffDate()) {
					ret = -1;
				}
				return ret;
			}
		});
		// One timestamp is used for all configs; a config is active only strictly between its
		// effective and expiry times.
		final long cur = System.currentTimeMillis();
		File dir = getThemeDir(context);
		if (dir == null) {
			return;
		}
		// After the sort, the first active config has the latest effective date; returning after
		// it keeps at most one ad, and with none active nothing is deleted.
		for (SplashConfig config : splashConfigs) {
			if (config.getEffDate() < cur && cur < config.getExpDate()) {
				String curName = getFileName(Consts.IMAGE_TYPE_AD, config.getImageUrl());
				// dir.list() returns null if the directory cannot be read; nothing is deleted then.
				String names[] = dir.list();
				for (String name : names == null ? new String[0] : names) {
					// Removes every ad-prefixed file except the active ad's, which stays so that
					// the download below is skipped.
					if (name.startsWith(Consts.IMAGE_TYPE_AD) //
							&& !TextUtils.equals(name, curName)) {
						File file = new File(dir, name);
						try {
							file.delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				downloadImage(context, Consts.IMAGE_TYPE_AD, config.getImageUrl());
				return;
			}
		}

	}

	/**
	 * Does nothing for an empty URL, when no image domain is configured, or when the file exists;
	 * UrlUtils builds the full address while the file name stays keyed by the original URL.
	 */
	static void downloadImage(Context context, final String type, String url) {
		if (TextUtils.isEmpty(url))
			return;
		String imageDomain = ConfigModel.getImageDomain();
		if (TextUtils.isEmpty(imageDomain)) {
			return;
		}
		String fileName = getFileName(type, url);
		File dir = ThemeUtils.getThemeDir(context);
		File file = new File(dir, fileName);
		if (file.exists()) {
			LogUtils.d(LOG_TAG, "downloadImage file is exists");
			return;
		}

		// Only the application context is kept by the listener, so a pending download does not
		// hold the caller's context.
		final Context appContext = context.getApplicationContext();
		DownloadUtils.downloadFile(UrlUtils.createImageUrl(url), dir.getAbsolutePath(), fileName,
				new DownloadUtils.OnDownloadListener() {

					public void onProgress(int progress) {
					}

					public void onDownloadError() {
					}

					// The extra names the image type, e.g. the launcher type, so receivers know
					// which image to reload.
					public void onDownloadDone(File file) {
						LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
						Intent intent = new Intent(RalvazoAction.getAction(appContext, RalvazoAction.ACTION_IMAGE_DOWNLOAD));
						intent.putExtra(Consts.EXTRA_IMAGE_TYPE, type);
						localBroadcastManager.sendBroadcast(intent);
					}
				});
	}

	/**
	 * Icons are bundled assets numbered from one by the page's index in ConfigModel; a negative
	 * index gives null.
	 */
	public static Drawable getPageIcon(Context context, PageElement page) {
		if (context == null || page == null) {
			return null;
		}
		Drawable dr = null;
		int index = ConfigModel.getPageIndex(page);
		if (index >= 0) {
			// If the selected-state asset exists, both states go into a selector, otherwise the
			// plain icon is used alone; index 0 uses page_icon_1.png and page_icon_1_s.png.
			Bitmap bitmap = BitmapUtils.getBitmapByAssets(context,
					String.format(Consts.IMAGE_NAME_PAGE_ICON_S, index + 1));
			if (bitmap == null) {
				bitmap = BitmapUtils.getBitmapByAssets(context, String.format(Consts.IMAGE_NAME_PAGE_ICON, index + 1));
				dr = new BitmapDrawable(context.getResources(), bitmap);
			} else {
				dr = UIKit.createSelectorByAsset(context, "page_icon_" + (index + 1) + ".png",
						"page_icon_" + (index + 1) + "_s.png");
			}
		}
		return dr;
	}

	/**
	 * Decodes only the cached file and never downloads.
	 */
	public static Bitmap getBitmapByUrl(Context context, String type, String url) {

		LogUtils.d(LOG_TAG, "getBitmapByUrl=>" + url);
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		File file = getThemeFile(context, type, url);

		return BitmapUtils.getBitmapByFilePath(context, file.getAbsolutePath());
	}

	public static Bitmap getBaseBackground(Context context) {
		Bitmap bitmap = null;
		ThemeData serverData = ConfigModel.getTheme();
		if (serverData != null) {
			bitmap = getBitmapByUrl(context, Consts.IMAGE_TYPE_BASE_BG, serverData.getBaseBackground());
		}
		return bitmap;
	}

	/**
	 * Unlike the base and side backgrounds, falls back to the bundled launcher asset when nothing
	 * is cached.
	 */
	public static Bitmap getLauncherIamge(Context context) {
		Bitmap bitmap = null;
		ThemeData serverData = ConfigModel.getTheme();
		if (serverData != null) {
			bitmap = getBitmapByUrl(context, Consts.IMAGE_TYPE_LAUNCHER, serverData.getLauncherImage());
		}
		if (bitmap == null) {
			bitmap = BitmapUtils.getBitmapByAssets(context, Consts.IMAGE_NAME_LAUNCHER);
		}
		return bitmap;
	}

	public static Bitmap getSideBackground(Context context) {
		Bitmap bitmap = null;
		ThemeData serverData = ConfigModel.getTheme();
		if (serverData != null) {
			bitmap = getBitmapByUrl(context, Consts.IMAGE_TYPE_SIDE_BG, serverData.getSideBackground());
		}
		return bitmap;
	}

	public static void setNavBar(NavigationBar navBar) {
		if (navBar == null) {
			return;
		}
		ThemeData serverData = ConfigModel.getTheme();
		setNavBar(navBar, serverData);
	}

	/** Returns true only when the title was set as text. */
	static boolean setNavBar(NavigationBar navBar, ThemeData td) {
		// With the image type, a LocalTheme names a bundled asset, and other themes name a URL
		// that checkAppSetting cached under the nav-bar type. Any exception, including one from a
		// null style, clears the title image and returns false.
		if (navBar == null || td == null) {
			return false;
		}
		try {
			NavigationBarStyle style = JsonUtils.fromJson(td.getNavBackground(), NavigationBarStyle.class);
			if (Consts.TYPE_NAV_BG_IMAGE.equals(style.getBackgroundType())) {
				Bitmap bm = null;
				if (td instanceof LocalTheme) {
					bm = BitmapUtils.getBitmapByAssets(navBar.getContext(), style.getBackgroundContent());
				} else {
					bm = BitmapUtils.getBitmapByFilePath(
							navBar.getContext(),
							ThemeUtils.getThemeFile(navBar.getContext(), Consts.IMAGE_TYPE_NAV_BAR,
									style.getBackgroundContent()).getAbsolutePath());
				}

				navBar.setTitleImage(bm);
			} else {
				// The color comes from the ConfigModel theme, not from td: it is white unless that
				// theme's nav font color differs from its base color, so with both gray the text
				// stays white.
				int color = Color.WHITE;
				ThemeData themData = ConfigModel.getTheme();
				if (themData != null) {
					if (themData.getNavFontcolor() != themData.getBaseColor()) {
						color = themData.getNavFontcolor();
					}
				}
				navBar.setTitleText(style.getBackgroundContent(), color);
				return true;
			}
		} catch (Exception e) {
			navBar.setTitleImage(null);
		}
		return false;
	}

	/**
	 * Null unless ConfigModel offers an ad and checkSplashConfig has already cached its image.
	 */
	public static AdImage getShowAdImage(Context context) {
		SplashConfig config = ConfigModel.getCanShowAd();
		if (config != null) {
			Bitmap bitmap = ThemeUtils.getBitmapByUrl(context, Consts.IMAGE_TYPE_AD, config.getImageUrl());
			if (bitmap != null) {
				return new AdImage(bitmap, config);
			}
		}
		return null;
	}

}
