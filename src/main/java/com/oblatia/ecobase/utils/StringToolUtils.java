package com.oblatia.ecobase.utils;

import android.text.TextUtils;

/**
 * Text comparisons.
 */
public class StringToolUtils {

    /** Both texts are equal, two nulls (or empties) included. */
    public static boolean isEqual(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b);
        }
        return a.equals(b);
    }
}
