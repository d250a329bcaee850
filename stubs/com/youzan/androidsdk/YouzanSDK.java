// Stand-in for the Youzan shop SDK's YouzanSDK: the shop service is not reachable here; init keeps
// the settings and nobody is signed in.
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {
    private static String clientId;
    private static YouzanBasicSDKAdapter adapter;

    public static void init(Context context, String id, YouzanBasicSDKAdapter sdkAdapter) {
        clientId = id;
        adapter = sdkAdapter;
    }

    /** Signs the shop user out: the shop's cookies are dropped from the platform cookie store. */
    public static void userLogout(Context context) {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
