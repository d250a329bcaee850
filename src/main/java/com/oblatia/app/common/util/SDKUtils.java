package com.oblatia.app.common.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Map;

/**
 * Small helpers of the message and account modules.
 */
public class SDKUtils {

    /**
     * The id of the chat between two users, the same whichever of them comes first: the smaller
     * id, "_", the larger one.
     */
    public static String getSessionId(String userA, String userB) {
        String a = userA == null ? "" : userA;
        String b = userB == null ? "" : userB;
        boolean aFirst;
        try {
            aFirst = Long.parseLong(a) <= Long.parseLong(b);
        } catch (NumberFormatException e) {
            aFirst = a.compareTo(b) <= 0;
        }
        return aFirst ? a + "_" + b : b + "_" + a;
    }

    public static String buildSessionId(String userA, String userB) {
        return getSessionId(userA, userB);
    }

    /** The parameters as a JSON object. */
    public static JSONObject toJsonObject(Map<String, String> params) {
        return new JSONObject(params);
    }

    /** The parameters as "key=value&..." in the map's order. */
    public static String toParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** The longest start of the text whose length, as Helper counts it, is at most max. */
    public static String truncate(String text, int max) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && Helper.getTextLength(text.substring(0, end)) > max) {
            end--;
        }
        return text.substring(0, end);
    }

    private static int dp(Context context, int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /** The gap above the first row of a list. */
    public static int getListTopMargin(Context context) {
        return dp(context, 10);
    }

    public static int getItemTopMargin(Context context) {
        return getListTopMargin(context);
    }

    /**
     * Shows the text with its first part (up to the first double space, e.g. the "3/5" of a
     * picture caption) in the style.
     */
    public static void setStyledText(Context context, String text, TextView view, int styleId) {
        if (view == null || text == null) {
            return;
        }
        SpannableString span = new SpannableString(text);
        int end = text.indexOf("  ");
        span.setSpan(new TextAppearanceSpan(context, styleId), 0, end > 0 ? end : text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }
}
