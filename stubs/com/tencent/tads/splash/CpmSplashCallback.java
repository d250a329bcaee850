// Stand-in for CpmSplashCallback of the Tencent ad SDK; when the CPM wait ends, loads the splash from the cache.
package com.tencent.tads.splash;

import android.content.Context;

public class CpmSplashCallback implements Runnable {

    private final SplashManager.OnSplashAdShowListener mListener;
    private final Context mContext;
    private final String mRequestType;

    public CpmSplashCallback(SplashManager.OnSplashAdShowListener listener, Context context, String requestType) {
        mListener = listener;
        mContext = context;
        mRequestType = requestType;
    }

    @Override
    public void run() {
        SplashManager.loadAd(mListener, mContext, mRequestType);
    }
}
