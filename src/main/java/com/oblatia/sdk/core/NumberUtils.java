package com.oblatia.sdk.core;

/**
 * Number checks.
 */
public class NumberUtils {

    /** True for a non-empty run of digits. */
    public static boolean isNumber(String s) {
        return s != null && s.length() > 0 && s.matches("\\d+");
    }
}
