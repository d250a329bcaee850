package com.oblatia.sdk.core;

import android.graphics.Color;

/**
 * Colour helpers.
 */
public class ColorUtils {

    /** The colour with its alpha set to the fraction (0..1) given. */
    public static int getAlphaColor(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int withAlpha(int color, float alpha) {
        return getAlphaColor(color, alpha);
    }

    public static int applyAlpha(int color, float alpha) {
        return getAlphaColor(color, alpha);
    }

    public static int adjustAlpha(int color, float alpha) {
        return getAlphaColor(color, alpha);
    }
}
