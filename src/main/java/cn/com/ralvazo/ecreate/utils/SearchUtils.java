/*
 * Stores the search history as one JSON string in its own preferences file. getHistory never
 * returns null: it gives an empty list when JsonUtils yields null. saveHistory writes the list
 * exactly as given, so callers keep the newest-first order.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，最新的在前
 */
public class SearchUtils {

    static final String FILE = "sp_search";
    static final String KEY_HISTORY = "history";

    public static List<String> getHistory(Context context) {
        List<String> history = JsonUtils.fromJson(SPUtils.getString(context, FILE, KEY_HISTORY, null),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        return history == null ? new ArrayList<String>() : history;
    }

    public static void saveHistory(Context context, List<String> history) {
        SPUtils.putString(context, FILE, KEY_HISTORY, JsonUtils.toJson(history));
    }

    public static void clearHistory(Context context) {
        // Putting null into SharedPreferences removes the key, so the next getHistory reads the
        // null default and returns an empty list.
        SPUtils.putString(context, FILE, KEY_HISTORY, null);
    }
}
