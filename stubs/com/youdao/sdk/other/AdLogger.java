// Stand-in for AdLogger of the Youdao ad SDK: debug logging.
package com.youdao.sdk.other;

import android.util.Log;

public class AdLogger {

    private static final String TAG = "YouDaoAd";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String message, Throwable t) {
        Log.d(TAG, String.valueOf(message), t);
    }
}
