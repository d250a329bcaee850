// Stand-in for NativeVideoAd of the Youdao ad SDK; serves no ad.
package com.youdao.sdk.video;

public class NativeVideoAd {
}
