/*
 * Wraps android.util.Log behind one global on/off switch and puts the caller's method and line in
 * front of each message, read from the current thread's stack trace. The methods that take a tag
 * log under the caller's tag. The WithLocation variants use the fixed tag and also add the
 * caller's file name without its extension. logLongInfo splits messages too long for one log call.
 */
package com.obrotix.android.android_aio_lite.codec2;

import android.util.Log;

public class Logger {
    /**
     * Fixed tag for the WithLocation variants; in the other methods the tag parameter shadows this
     * field.
     */
    private static final String tag = "Logger";
    /**
     * Shared by all threads and checked first by each log method except logLongInfo.
     */
    private static boolean enabled = true;

    public static void logDebug(String tag,
                                String message) {
        if (!enabled) return;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length >= 3) {
            // Index 3 is read as the frame of the code that called this logger method, past the
            // stack-trace and logger frames.
            message = "[method: " + stackTraceElements[3].getMethodName() + " - " +
                    "line: " + stackTraceElements[3].getLineNumber() + "]: " + message;
            Log.d(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static void logErrorWithLocation(String message) {
        if (!enabled) return;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length >= 3) {
            String className = stackTraceElements[3].getFileName();
            // Cuts the name at its last dot, e.g. "VideoEncoder.java" becomes "VideoEncoder".
            message = "[class: " + className.subSequence(0, className.lastIndexOf(".")) + " - " +
                    "method: " + stackTraceElements[3].getMethodName() + " - " +
                    "line: " + stackTraceElements[3].getLineNumber() + "]: " + message;
            Log.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void logError(String tag,
                                String message) {
        if (!enabled) return;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length >= 3) {
            message = "[method: " + stackTraceElements[3].getMethodName() + " - " +
                    "line: " + stackTraceElements[3].getLineNumber() + "]: " + message;
            Log.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void logInfoWithLocation(String message) {
        if (!enabled) return;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length >= 3) {
            String className = stackTraceElements[3].getFileName();
            message = "[class: " + className.subSequence(0, className.lastIndexOf(".")) + " - " +
                    "method: " + stackTraceElements[3].getMethodName() + " - " +
                    "line: " + stackTraceElements[3].getLineNumber() + "]: " + message;
            Log.i(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void logInfo(String tag,
                               String message) {
        if (!enabled) return;

        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements.length >= 3) {
            message = "[method: " + stackTraceElements[3].getMethodName() + " - " +
                    "line: " + stackTraceElements[3].getLineNumber() + "]: " + message;
            Log.i(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logLongInfo(String tag,
                               String longMessage) {
        // Logs in 4000-character chunks and recurses while more than 4000 remain. E.g. a
        // 9000-character message logs 4000, then recurses on 5000, which logs 4000 and then the
        // last 1000. The enabled switch is not checked here.
        if (longMessage.length() > 4000) {
            Log.i(tag, longMessage.substring(0, 4000));

            if (longMessage.length() - 4000 > 4000) {
                logLongInfo(tag, longMessage.substring(4000, longMessage.length()));
            } else {
                Log.i(tag, longMessage.substring(4000, longMessage.length()));
            }
        } else {
            Log.i(tag, longMessage);
        }
    }
}
