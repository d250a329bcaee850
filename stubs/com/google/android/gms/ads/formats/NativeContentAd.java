// Stand-in for Google Mobile Ads' NativeContentAd (none ever loads here). Names as the callers use
// them: b() headline, c() images, d() body, e() logo, f() call to action, g() advertiser.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public abstract CharSequence b();

    public abstract List<NativeAd.Image> c();

    public abstract CharSequence d();

    public abstract NativeAd.Image e();

    public abstract CharSequence f();

    public abstract CharSequence g();
}
