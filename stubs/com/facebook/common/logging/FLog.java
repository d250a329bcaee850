// Stand-in for com.facebook.common.logging.FLog (Fresco): hands on to android.util.Log.
package com.facebook.common.logging;

import android.util.Log;

public class FLog {
    private FLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
