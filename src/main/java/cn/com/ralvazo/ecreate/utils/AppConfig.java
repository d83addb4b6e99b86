/*
 * Holds app-wide settings: push support is detected once from manifest meta-data, while the
 * no-image, push and font-size switches are kept in the FILE_APP store through SPUtils, and
 * switching push also resumes or stops JPush.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.ralvazo.ecreate.theme.ConfigModel;
import cn.com.ralvazo.ecreate.theme.FontSize;
import cn.jpush.android.api.JPushInterface;

public class AppConfig {

    public static boolean FENGYIN = true;

    public static boolean supportPush = false;

    static public void init(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Push counts as supported only if the JPUSH_APPKEY meta-data is non-empty; a missing
            // metaData bundle throws, is caught, and leaves supportPush false.
            supportPush = !TextUtils.isEmpty(ai.metaData.getString("JPUSH_APPKEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public boolean noImageIsOpen(Context context) {
        return SPUtils.getBoolean(context, SPUtils.FILE_APP, "noimage", false);
    }

    static public void setNoImage(Context context, boolean flag) {
        SPUtils.putBoolean(context, SPUtils.FILE_APP, "noimage", flag);
    }

    static public boolean pushIsOpen(Context context) {
        // Push stays on until the user turns it off.
        return SPUtils.getBoolean(context, SPUtils.FILE_APP, "openpush", true);
    }

    static public void setPushOpen(Context context, boolean flag) {
        SPUtils.putBoolean(context, SPUtils.FILE_APP, "openpush", flag);
        if(flag) {
            JPushInterface.resumePush(context);
        } else {
            JPushInterface.stopPush(context);
        }
    }

    /**
     * 获取字体大小
     * @param context
     * @return
     */
    public static FontSize getFontSize(Context context) {
        // The default index, used when nothing is stored, is the ordinal of the FontSize matching
        // ConfigModel's size.
        int fontSize = FontSize.valueOfSize(ConfigModel.getFontSize()).ordinal();
        int size = SPUtils.getInt(context, SPUtils.FILE_APP, "fontSize", fontSize);
        // A stored index past the end is clamped, e.g. 7 with five sizes gives the last size.
        return size < FontSize.values().length ? FontSize.values()[size] : FontSize.values()[FontSize.values().length - 1];
    }

    /**
     * 设置字体大小
     * @param context
     * @param fontSize
     */
    public static void setFontSize(Context context, int fontSize) {
        SPUtils.putInt(context, SPUtils.FILE_APP, "fontSize", fontSize);
    }
}
