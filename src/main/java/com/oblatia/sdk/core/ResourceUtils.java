package com.oblatia.sdk.core;

import android.content.Context;
import android.view.View;

/**
 * Resource helpers.
 */
public class ResourceUtils {

    /** Sets a drawable resource as the view's background. */
    public static void setBackground(Context context, View view, int resId) {
        if (view == null) return;
        view.setBackgroundResource(resId);
    }
}
