// Stand-in for SplashAdData of the Tencent ad SDK; one splash request; holds no order, so hasAd() is false.
package com.tencent.tads.data;

public class SplashAdData {

    public String requestType;
    public String requestId;
    public String splashId;
    public boolean cacheReady;
    public boolean viewFinished;
    public TadOrder order;

    public boolean hasAd() {
        return order != null;
    }

    public void release() {
        order = null;
    }
}
