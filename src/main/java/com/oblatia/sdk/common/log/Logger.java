package com.oblatia.sdk.common.log;

import com.oblatia.sdk.core.LogUtils;

/**
 * Short logging calls: d debug, e error.
 */
public class Logger {

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }
}
