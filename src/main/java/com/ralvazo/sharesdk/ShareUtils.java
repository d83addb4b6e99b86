/*
 * Static helpers around the share SDK: init starts it, showShare stores the content in curHolder
 * and opens the selection screen, and getShareItems lists the platforms whose apps are installed.
 * share picks a handler by platform name, and the lookup methods map the same five names to icons,
 * titles and package names. ShareIcon holds the image path that SinaWeboHandler, WechatHandler and
 * WechatMomentsHandler read at share time, so setShareIcon must come before sharing.
 */
package com.ralvazo.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.sharesdk.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
	/**
	 * Shared state between showShare and SelectShareActivity; a later showShare overwrites it.
	 */
	static ShareHolder curHolder;
	static String ShareIcon;
	
	public static void setShareIcon(String shareIcon){
		ShareIcon = shareIcon;
	}

	public static void init(Context ctx){
		MobSDK.init(ctx);
		ShareSDK.deleteCache();
	}

	public static void showShare(Activity ctx, ShareHolder shareHolder){

		curHolder = shareHolder;
		ctx.startActivity(new Intent(ctx, SelectShareActivity.class));
	}
	
	public static List<Platform> getShareItems(Context ctx) {
		Platform pfs[] = ShareSDK.getPlatformList();
		List<Platform> ret = new ArrayList<Platform>();
		if (pfs != null) {
			for (Platform p : pfs) {
				// Only platforms with an id above 0 whose app package is found on the device are
				// offered.
				if (p.getId() > 0 && isApkInstalled(ctx, getPackageName(p.getName()))) {
					ret.add(p);
				}
			}
		}
		return ret;
	}
	
	public static boolean isApkInstalled(Context ctx, String packageName) {
		boolean result = false;
		try {
			PackageManager pm = ctx.getPackageManager();
			// getApplicationInfo throws NameNotFoundException for packages that are not installed,
			// which leaves result false.
			pm.getApplicationInfo(packageName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}
	
	public static void share(Platform plat, ShareHolder shareHolder) {
		if (shareHolder != null) {	
			ShareHandler handler  = null;
			if (QQ.NAME.equals(plat.getName())) {
				handler = new QQHandler();
			} else if (QZone.NAME.equals(plat.getName())) {
				handler = new QZoneHandler();
			} else if (Wechat.NAME.equals(plat.getName())) {
				handler = new WechatHandler();
			} else if (WechatMoments.NAME.equals(plat.getName())) {
				handler = new WechatMomentsHandler();
			} else if (SinaWeibo.NAME.equals(plat.getName())) {
				handler = new SinaWeboHandler();
			}
			
			// Platforms other than the five named ones get no handler and nothing is shared; a
			// null holder is likewise ignored.
			if (handler != null) {
				handler.share(plat, shareHolder, shareHolder.listener);
			}
		}
	}
	
	
	public static int getIconResId(String name) {
		// Any unmatched name falls through to the last choice, so unknown platforms get the same
		// drawable as SinaWeibo; getTitle falls back the same way.
		return 	QQ.NAME.equals(name) ? R.drawable.qq_f :
				QZone.NAME.equals(name) ? R.drawable.qq_z :
				Wechat.NAME.equals(name) ? R.drawable.wx_f :
				WechatMoments.NAME.equals(name) ? R.drawable.wx_t :
				SinaWeibo.NAME.equals(name) ? R.drawable.wb_sina : R.drawable.wb_sina;
	}
	
	public static String getTitle(Context ctx, String name) {
		return 	QQ.NAME.equals(name) ? ctx.getString(R.string.ssdk_qq) :
				QZone.NAME.equals(name) ? ctx.getString(R.string.ssdk_qzone) :
				Wechat.NAME.equals(name) ? ctx.getString(R.string.ssdk_wechat) :
				WechatMoments.NAME.equals(name) ? ctx.getString(R.string.ssdk_wechatmoments) :
				SinaWeibo.NAME.equals(name) ? ctx.getString(R.string.ssdk_sinaweibo) : ctx.getString(R.string.ssdk_sinaweibo);
	}
	
	public static String getPackageName(String name) {
		return QQ.NAME.equals(name) ? "com.tencent.mobileqq" :
				QZone.NAME.equals(name) ? "com.tencent.mobileqq" :
				Wechat.NAME.equals(name) ? "com.tencent.mm" :
				WechatMoments.NAME.equals(name) ? "com.tencent.mm" :
				SinaWeibo.NAME.equals(name) ? "com.sina.weibo" : "";
	}
}
