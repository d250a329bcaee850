package com.oblatia.sdk.common.log;

import android.content.Context;

import com.oblatia.sdk.core.LogUtils;

import java.io.File;

/**
 * Switches the app's logging: whether lines go to the system log at all, and whether they are
 * also kept in a file (cache/log/app.log).
 */
public class AMYLogBridge {

    public static void init(Context context, boolean keepInFile, boolean enable) {
        LogUtils.setEnable(enable);
        if (keepInFile && enable && context != null) {
            LogUtils.setLogFile(new File(new File(context.getCacheDir(), "log"), "app.log"));
        } else {
            LogUtils.setLogFile(null);
        }
    }
}
