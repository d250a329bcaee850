package com.oblatia.period.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Small view helpers of the community and message screens.
 */
public class ViewUtils {

    /** The width of the view's text in its paint, in pixels. */
    public static int getTextWidth(TextView view) {
        if (view == null || view.getText() == null) {
            return 0;
        }
        return (int) Math.ceil(view.getPaint().measureText(view.getText().toString()));
    }

    /** Scrolls the list so that the item is the given distance below the list's top. */
    public static void setSelectionFromTop(final ListView listView, final int position, final int y) {
        if (listView == null) {
            return;
        }
        listView.setSelectionFromTop(position, y);
    }

    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setHeight(View view, int height) {
        setViewHeight(view, height);
    }

    /** Colours the status bar of the activity with the colour resource. */
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(activity.getResources().getColor(colorId));
    }

    public static void applyStatusBarColor(Activity activity, int colorId) {
        setStatusBarColor(activity, colorId);
    }
}
