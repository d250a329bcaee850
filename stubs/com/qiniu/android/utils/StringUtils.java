// Stand-in for the Qiniu Android SDK's StringUtils (the one helper the callers use).
package com.qiniu.android.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
