// Stand-in for Google Mobile Ads' AdRequest (names as the callers use them: Builder.a() builds).
package com.google.android.gms.ads;

public class AdRequest {
    /** The ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
