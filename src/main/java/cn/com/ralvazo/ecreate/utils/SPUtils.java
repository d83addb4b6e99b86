/*
 * Reads and writes single values in private SharedPreferences files chosen by name. Every write
 * uses apply(), which updates memory at once and saves to disk in the background, so an immediate
 * read already sees the new value. FILE_APP holds app-wide values such as the last run version and
 * the device id.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SPUtils {

    static final String FILE_APP = "ralvazo";
    static final String KEY_LAST_APP_VERSION = "lastAppVersion";

    static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return get(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return get(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return get(context, file).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        get(context, file).edit().putInt(key, value).apply();
    }

    /**
     * 上次运行的版本号，没有记录时为"0"
     */
    public static String getLastAppVersion(Context context) {
        // Defaults to "0" when nothing was saved, as on first run or after app data is cleared.
        return getString(context, FILE_APP, KEY_LAST_APP_VERSION, "0");
    }

    public static void setLastAppVersion(Context context, String version) {
        putString(context, FILE_APP, KEY_LAST_APP_VERSION, version);
    }
}
