/*
 * Static helpers for device, app and account state: network check, mobile-number format, package
 * version and label, a stable device id, login checks that open LoginActivity, and cache size and
 * clearing. The cache helpers share getCacheFiles, which walks the cache directory and the
 * web-view directory recursively and collects only files. Size and clearing therefore cover the
 * same set.
 */
package cn.com.ralvazo.ecreate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.activity.account.LoginActivity;
import cn.com.ralvazo.ecreate.model.CategoryManager;
import cn.com.ralvazo.ecreate.model.data.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommonUtils {

    static final String KEY_DEVICE_ID = "deviceId";

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 11位的大陆手机号
     */
    public static boolean checkMoblie(String mobile) {
        // matches needs the whole string to fit: "13912345678" passes, "12912345678" fails on the
        // second digit, and any length other than 11 fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 and an empty name stand for a package that could not be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 设备标识：ANDROID_ID，取不到时用首次生成并保存的随机id
     */
    public static String getDeviceId(Context context) {
        // The saved random id is used only when ANDROID_ID is empty; it is generated once, as 32
        // hex characters with the dashes removed, and reused from the app preferences afterwards.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.getString(context, SPUtils.FILE_APP, KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.putString(context, SPUtils.FILE_APP, KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    public static String getUserId(Context context) {
        UserInfo user = AccountUtils.getUserInfo(context);
        return user == null ? null : user.getUserId();
    }

    public static boolean isLogin(Context context) {
        return AccountUtils.getUserInfo(context) != null;
    }

    /**
     * 当前登录的用户，先用 isLogin 判断
     */
    public static UserInfo getUser() {
        // Passes null as the context, unlike isLogin and getUserId.
        return AccountUtils.getUserInfo(null);
    }

    /**
     * 已登录返回true，否则打开登录界面并返回false
     */
    public static boolean checkLogin(Context context) {
        if (isLogin(context)) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    public static void logout(Context context) {
        // The category manager is cleared as well, so the previous user's categories are not kept.
        AccountUtils.logout(context);
        CategoryManager.getInstance().clear();
    }

    static List<File> getCacheFiles(Context context) {
        List<File> files = new ArrayList<>();
        addFiles(files, context.getCacheDir());
        addFiles(files, FileUtils.getDir(context, FileUtils.DIR_WEBVIEW));
        return files;
    }

    static void addFiles(List<File> files, File dir) {
        // A null directory or an unreadable one yields null children and adds nothing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    addFiles(files, child);
                } else {
                    files.add(child);
                }
            }
        }
    }

    public static String getCacheSize(Context context) {
        List<File> files = getCacheFiles(context);
        return FileUtils.getFileSize(files.toArray(new File[files.size()]));
    }

    public static void clearCache(Context context) {
        for (File file : getCacheFiles(context)) {
            // Only files are deleted; the emptied subdirectories remain, and failed deletions are
            // ignored.
            file.delete();
        }
    }
}
