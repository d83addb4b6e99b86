/*
 * Maps string keys to weakly held bitmaps in a synchronized map, so a cached image can be
 * reclaimed by the garbage collector at any time.
 */
package cn.com.ralvazo.ecreate.utils;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapCache {

    private final Map<String, Reference<Bitmap>> weakMap = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

    public Bitmap get(String key) {
        Bitmap bitmap = null;
        Reference<Bitmap> reference = weakMap.get(key);
        if (reference != null) {
            // A collected bitmap reads as null while its key stays in the map.
            bitmap = reference.get();
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        weakMap.put(key, new WeakReference<Bitmap>(bitmap));
    }

    public void clear() {
        weakMap.clear();
    }

    public Collection<String> keys() {
        return weakMap.keySet();
    }

}
