/*
 * Lazily creates one ThreadPoolExecutor that callers share and returns it on each call, logging
 * the active thread count.
 */
package com.obrotix.android.android_aio_lite.executor;

import com.obrotix.android.android_aio_lite.codec2.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private final static String TAG = "ThreadPools";
    private static ThreadPoolExecutor pool;
    /**
     * Example: with 8 processors the core size is 10, the maximum 40 and the queue capacity 40.
     */
    private final static int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 2;
    private final static int MAX_POOL_SIZE = CORE_POOL_SIZE * 4;

    public static ThreadPoolExecutor getExecutor() {
        if (pool == null) {
            // Extra threads start only once the queue is full; beyond the maximum the oldest
            // queued task is dropped for the new one.
            pool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    60L,
                    TimeUnit.MILLISECONDS,
                    new ArrayBlockingQueue<>(MAX_POOL_SIZE),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
            pool.allowCoreThreadTimeOut(true);
        }
        Logger.logDebug(TAG, "Get thread pool instance, active thread count: " + pool.getActiveCount());
        return pool;
    }

}
