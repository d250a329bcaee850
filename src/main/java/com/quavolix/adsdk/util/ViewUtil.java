/*
 * Caps a TextView at one or two lines, depending on how wide its text measures against a given
 * line width.
 */
package com.quavolix.adsdk.util;

import android.widget.TextView;

public class ViewUtil {
    public static int setTextViewLineLimit(TextView tv_img_text, String text, int line_width, boolean mlineLimit) {
        int lineLimit = 2;
        try {
            float m = tv_img_text.getPaint().measureText(text);
            // For example, text 450 px wide with 200 px lines gives 2.25, so with mlineLimit set
            // the view gets 2 lines; if measuring throws, the initial 2 is returned.
            float lines = m / line_width;
            if (lines > 1 && mlineLimit) {
                lines = 2;
                lineLimit = 2;
                tv_img_text.setMaxLines((int) lines);
            } else {
                lineLimit = 1;
                tv_img_text.setMaxLines(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineLimit;
    }
}
