/*
 * Process-wide in-memory cache keyed by string. Each entry records SystemClock.elapsedRealtime()
 * when it is put. The entry is dropped on the first read after its object's getInvaildTime()
 * milliseconds have passed. Both methods synchronise on the single shared instance.
 */
package cn.com.ralvazo.ecreate.utils.cache;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，数据在放入 getInvaildTime() 毫秒后失效
 */
public class CacheUitls {

    private static CacheUitls sCache = new CacheUitls();

    private final Map<String, Entry> mEntries = new HashMap<>();

    public static CacheUitls getCache() {
        return sCache;
    }

    public synchronized CacheAble getCache(String key) {
        Entry entry = mEntries.get(key);
        if (entry == null) {
            return null;
        }
        // elapsedRealtime ignores wall-clock changes; with putTime 1000 and a 5000 ms lifetime, a
        // read at 6000 still returns the data and one at 6001 removes it. Expired entries are
        // removed only when read.
        if (SystemClock.elapsedRealtime() - entry.putTime > entry.data.getInvaildTime()) {
            mEntries.remove(key);
            return null;
        }
        return entry.data;
    }

    public synchronized void putCache(String key, CacheAble data) {
        // Putting the same key again replaces the entry and restarts its timer.
        mEntries.put(key, new Entry(data, SystemClock.elapsedRealtime()));
    }

    static class Entry {
        final CacheAble data;
        final long putTime;

        Entry(CacheAble data, long putTime) {
            this.data = data;
            this.putTime = putTime;
        }
    }
}
