package com.velmefen.baby.ui.utils;

/**
 * 防止连点：两次点击间隔不足 500 毫秒时视为连点。
 */
public class ClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        if (interval >= 0 && interval < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
