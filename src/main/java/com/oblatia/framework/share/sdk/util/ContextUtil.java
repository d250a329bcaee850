package com.oblatia.framework.share.sdk.util;

import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * The application context of the share SDK.
 */
public class ContextUtil {
    private static Context sContext;

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext != null ? sContext : QuavolixFramework.getContext();
    }
}
