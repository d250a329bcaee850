package com.oblatia.common.apm.util;

import android.util.Log;

import com.oblatia.common.apm.Constant;
import com.oblatia.common.apm.controller.Config;

/**
 * The log of the APM library; debug lines only in debug mode.
 */
public class LogUtils {

    public static void log(String message) {
        Log.i(Constant.LIBRARY_NAME, message);
    }

    public static void info(String message) {
        Log.i(Constant.LIBRARY_NAME, message);
    }

    public static void debug(String message) {
        if (Config.getInstance().isDebug()) {
            Log.d(Constant.LIBRARY_NAME, message);
        }
    }
}
