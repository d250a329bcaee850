// Stand-in for Google Mobile Ads' NativeAd: a loaded native ad (none ever loads here).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** An image of the ad; a() is its drawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }
}
