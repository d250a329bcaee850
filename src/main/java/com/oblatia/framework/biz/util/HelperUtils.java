package com.oblatia.framework.biz.util;

import android.content.Context;

import com.oblatia.framework.util.MarketUtils;

/**
 * Small helpers of the web pages.
 */
public class HelperUtils {

    /**
     * Shows the package in an app market; false when none can.
     */
    public static boolean openAppMarket(Context context, String packageName) {
        return MarketUtils.a(context, packageName);
    }
}
