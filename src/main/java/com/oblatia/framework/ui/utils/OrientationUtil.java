package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Turns a screen to an orientation (Configuration.ORIENTATION_...); "undefined" lets it follow the
 * phone again.
 */
public class OrientationUtil {
    private static OrientationUtil instance;

    public static synchronized OrientationUtil getInstance() {
        if (instance == null) {
            instance = new OrientationUtil();
        }
        return instance;
    }

    public void setOrientation(Context context, int orientation) {
        if (!(context instanceof Activity)) {
            return;
        }
        int requested;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            requested = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        ((Activity) context).setRequestedOrientation(requested);
    }
}
