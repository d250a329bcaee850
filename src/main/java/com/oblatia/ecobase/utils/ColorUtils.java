package com.oblatia.ecobase.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours sent by the server as text ("#ff5073", "ff5073"), with a fallback.
 */
public class ColorUtils {

    /** The colour of the text, or defaultColor when it is empty or no colour. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /** The colour of the text, or the colour resource defaultColorRes. */
    public static int parseColor(Context context, String color, int defaultColorRes) {
        return parseColor(color, context.getResources().getColor(defaultColorRes));
    }
}
