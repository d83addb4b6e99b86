/*
 * Decodes bitmaps from assets or file paths, checking a shared weak-reference BitmapCache first;
 * asset results are keyed by their path and file results by "file_" plus an MD5 of the path.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {

    static final String LOG_TAG = "BitmapUtils";
    static BitmapCache mCache;

    static {
        mCache = new BitmapCache();
    }

    public static Bitmap getBitmapByAssets(Context context, String path) {
        LogUtils.d(LOG_TAG, "getBitmapByAssets " + path);
        Bitmap bitmap = mCache.get(path);
        if (bitmap == null) {
            try {
                InputStream is = context.getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                // A null decode result is cached too, which reads back as a miss, so the next call
                // reopens the asset.
                mCache.put(path, bitmap);
            } catch (Exception e) {
                // A failed open or read is printed and the method returns null.
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static Bitmap getBitmapByFilePath(Context context, String path) {
        LogUtils.d(LOG_TAG, "getBitmapByFilePath " + path);
        String key = "file_"
                + Coder.md5(path);
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }
}
