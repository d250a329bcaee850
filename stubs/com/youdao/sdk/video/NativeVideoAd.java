// Stand-in for NativeVideoAd of the Youdao ad SDK; never created (no video ad is served).
package com.youdao.sdk.video;

public class NativeVideoAd {

    NativeVideoAd() {
    }

    public String getVideoUrl() {
        return null;
    }
}
