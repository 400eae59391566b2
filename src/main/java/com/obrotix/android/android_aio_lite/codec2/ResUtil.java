package com.obrotix.android.android_aio_lite.codec2;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread after a delay. Strings are read through AppUtils.getString.
 */
public class ResUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The runnable runs on the main looper once delayMillis have passed, whichever thread posts
     * it.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
