// Stand-in for Google Mobile Ads' AdLoader: an ad service that gives no ad, so loading ends in
// onAdFailedToLoad(ERROR_CODE_NO_FILL). Names as the callers use them: Builder.a(listener) adds a
// listener, Builder.a() builds, AdLoader.a(request) loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    private final String adUnitId;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.adListener = builder.adListener;
    }

    public void a(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private AdListener adListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdLoadedListener;
        private NativeContentAd.OnContentAdLoadedListener contentAdLoadedListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder a(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallAdLoadedListener = listener;
            return this;
        }

        public Builder a(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentAdLoadedListener = listener;
            return this;
        }

        public Builder a(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
