// Stand-in for SLog of the Tencent ad SDK; debug logging, on when enableLog is set.
package com.tencent.tads.utility;

import android.util.Log;

public class SLog {

    private static final String TAG = "TENCENT_AD";
    public static boolean enableLog = false;

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (enableLog) {
            Log.v(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
