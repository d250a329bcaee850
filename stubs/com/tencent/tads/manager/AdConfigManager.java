// Stand-in for AdConfigManager of the Tencent ad SDK; the server-side ad config; defaults only (CPM splash off).
package com.tencent.tads.manager;

public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isCpmSplashOn() {
        return false;
    }

    /** Milliseconds to wait for a CPM splash. */
    public int getCpmSplashTimeout() {
        return 0;
    }

    public int getConfigValue() {
        return 0;
    }

    public void update(boolean immediately) {
    }
}
