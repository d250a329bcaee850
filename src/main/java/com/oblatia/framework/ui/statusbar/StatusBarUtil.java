package com.oblatia.framework.ui.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen, or lets the screen's content show through it.
 */
public class StatusBarUtil {

    /** Colours the bar: the colour darkened by alpha (0 none, 255 black). True when done. */
    public static boolean setColor(Activity activity, int color, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
        return true;
    }

    /** Colours the bar with the colour resource; 0 makes it transparent. */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        if (activity == null) {
            return;
        }
        if (colorResId == 0) {
            setTransparent(activity, 0);
        } else {
            setColor(activity, activity.getResources().getColor(colorResId), 0);
        }
    }

    /** The content is drawn under a transparent bar, shaded black by alpha (0-255). */
    public static void setTransparent(Activity activity, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        float a = 1 - alpha / 255f;
        int r = (int) (Color.red(color) * a + 0.5);
        int g = (int) (Color.green(color) * a + 0.5);
        int b = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, r, g, b);
    }
}
