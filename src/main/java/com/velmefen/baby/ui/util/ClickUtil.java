/*
 * Rejects repeated clicks: each public check compares the time since the last accepted click
 * against a window of 1000, 2000 or 500 ms, and all three share one timestamp.
 */
package com.velmefen.baby.ui.util;

/**
 * 防止连续点击的工具类
 */
public class ClickUtil {
    private static long lastClickTime;
    private static boolean fastClickFlag = false;

    private static boolean checkInterval(int clickInterval) {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastClickTime;
        // A rejected click does not move lastClickTime. If a click is accepted at 0, a click at
        // 600 is fast for a 1000 ms window; one at 1100 is not and becomes the new base. A zero or
        // negative difference counts as not fast.
        if (0 < diffTime && diffTime < clickInterval) {
            fastClickFlag = true;
        } else {
            lastClickTime = currentTime;
            fastClickFlag = false;
        }
        return fastClickFlag;
    }

    /**
     * 判断是否一秒内连续点击
     *
     * @return
     */
    public static boolean isFastClick() {
        return checkInterval(1000);
    }

    /**
     * 判断是否两秒内连续点击
     *
     * @return
     */
    public static boolean isDoubleClick() {
        return checkInterval(2000);
    }

    /**
     * 判断是否半秒内连续点击
     *
     * @return
     */
    public static boolean isRapidClick() {
        return checkInterval(500);
    }
}
