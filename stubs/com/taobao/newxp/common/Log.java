// Stand-in for Log of the Taobao (newxp) ad SDK: debug logging.
package com.taobao.newxp.common;

public class Log {

    public static void debug(String tag, String message) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void print(String tag, String message) {
        android.util.Log.i(String.valueOf(tag), String.valueOf(message));
    }
}
