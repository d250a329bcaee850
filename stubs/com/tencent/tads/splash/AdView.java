// Stand-in for AdView of the Tencent ad SDK; the splash ad view; never shown, as no splash ad is served.
package com.tencent.tads.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.tads.data.SplashAdData;

public class AdView extends FrameLayout {

    private final SplashAdData mAdData;
    private final SplashManager.OnSplashAdShowListener mListener;

    public AdView(Context context, SplashAdData adData, SplashManager.OnSplashAdShowListener listener) {
        super(context);
        mAdData = adData;
        mListener = listener;
    }
}
