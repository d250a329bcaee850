package com.oblatia.framework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an application's page in an app market.
 */
public class MarketUtils {

    /**
     * The intent that shows the package in a market (in the given market package when it is not
     * empty).
     */
    public static Intent getMarketIntent(Context context, String packageName, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Shows the package in a market; false when no market can open it.
     */
    public static boolean a(Context context, String packageName) {
        try {
            context.startActivity(getMarketIntent(context, packageName, ""));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
