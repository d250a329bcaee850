// Stand-in for Log of the Taobao (Alimama) ad SDK: debug logging.
package com.taobao.munion.base;

public class Log {

    private static final String TAG = "munion";

    /** Logs the message, formatted with String.format when arguments are given. */
    public static void i(String message, Object... args) {
        android.util.Log.i(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        if (args == null || args.length == 0 || message == null) {
            return String.valueOf(message);
        }
        try {
            return String.format(message, args);
        } catch (Exception e) {
            return message;
        }
    }

    public static void w(String message) {
        android.util.Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable t, String message) {
        android.util.Log.e(TAG, String.valueOf(message), t);
    }
}
