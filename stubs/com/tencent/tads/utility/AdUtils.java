// Stand-in for AdUtils of the Tencent ad SDK; small helpers; the CPM splash is off.
package com.tencent.tads.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class AdUtils {

    private static String sMid;

    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isCpmSplashEnabled() {
        return false;
    }

    /** Runs the callback after timeout milliseconds on the main thread. */
    public static void startCpmTimer(Runnable callback, int timeout) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).postDelayed(callback, Math.max(timeout, 0));
        }
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNumeric(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static void setMid(String mid) {
        sMid = mid;
    }

    public static String getMid() {
        return sMid;
    }
}
