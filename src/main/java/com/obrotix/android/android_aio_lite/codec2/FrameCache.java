/*
 * Keeps byte arrays keyed by Long in one process-wide LRU cache that is built on the first put.
 * Before that, get returns null and clear does nothing.
 */
package com.obrotix.android.android_aio_lite.codec2;

import androidx.collection.LruCache;

public class FrameCache {
    private static LruCache<Long, byte[]> cache = null;

    public static void clear() {
        if (cache == null) return;

        cache.evictAll();
    }

    public static byte[] get(Long key) {
        if (cache == null) return null;

        return cache.get(key);
    }

    public static void put(Long key, byte[] value) {
        if (cache == null) {
            cache = new LruCache<Long, byte[]>(1048576) {
                @Override
                protected int sizeOf(Long key, byte[] value) {
                    // Each entry is weighed by its byte length, so the 1048576 limit caps total
                    // bytes rather than the number of entries.
                    return value.length;
                }
            };
        }

        cache.put(key, value);
    }
}
