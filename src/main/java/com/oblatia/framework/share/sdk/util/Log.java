package com.oblatia.framework.share.sdk.util;

/**
 * Log of the share SDK, under the tag "QuavolixShare".
 */
public class Log {
    private static final String TAG = "QuavolixShare";

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    public static void warn(String message) {
        android.util.Log.w(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }
}
