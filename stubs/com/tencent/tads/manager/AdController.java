// Stand-in for AdController of the Tencent ad SDK; serves no ad: the splash cache is always empty and no order is found.
package com.tencent.tads.manager;

import com.tencent.tads.data.SplashAdData;
import com.tencent.tads.data.TadOrder;

public class AdController {

    private static volatile boolean sActive;
    private static volatile boolean sServiceStopped;

    /** Fills the splash data from the cache; the stand-in has no cached splash, so it stays without ad. */
    public static void loadSplashCache(SplashAdData adData) {
        if (adData != null) {
            adData.cacheReady = true;
            adData.viewFinished = false;
        }
    }

    public static void prepareRequest(int type, Object extra) {
    }

    public static void prepareCpmSplash(SplashAdData adData) {
    }

    public static TadOrder findOrder(String orderId) {
        return null;
    }

    public static boolean shouldSkipOrder(TadOrder order) {
        return true;
    }

    public static void setActive(boolean active) {
        sActive = active;
    }

    public static void setServiceStopped(boolean stopped) {
        sServiceStopped = stopped;
    }

    public static boolean isActive() {
        return sActive && !sServiceStopped;
    }
}
