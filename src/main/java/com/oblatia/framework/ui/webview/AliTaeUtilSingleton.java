/*
 * Eagerly created singleton that keeps the first AliTaeUtilDelegate registered; later
 * registrations are logged but ignored. getAliTaeUtilDelegate throws RuntimeException until one is
 * registered, so registration must come first.
 */
package com.oblatia.framework.ui.webview;

import android.util.Log;

public class AliTaeUtilSingleton {
    private static AliTaeUtilSingleton ourInstance = new AliTaeUtilSingleton();
    private AliTaeUtilDelegate mDelegate;

    public static AliTaeUtilSingleton getInstance() {
        return ourInstance;
    }

    private AliTaeUtilSingleton() {
    }

    public void registerAliTaeUtilDelegate(AliTaeUtilDelegate aliTaeUtilDelegate) {
        // A null argument throws NullPointerException here, before any assignment.
        Log.d("AliTaeUtil", "registerALiTaeDelegate: " + aliTaeUtilDelegate.toString());
        if (mDelegate == null) {
            mDelegate = aliTaeUtilDelegate;
        }
    }

    public AliTaeUtilDelegate getAliTaeUtilDelegate() {
        if (mDelegate == null) {
            throw new RuntimeException("please register delegate first！！");
        }
        return mDelegate;
    }
}
