/*
 * Shows a given view in a full-screen system-alert window through the WindowManager. The popup,
 * the manager and the application context sit in static fields, so at most one popup exists at a
 * time. show is ignored while isShowing is true, and hide removes the window and clears the flag.
 * The popup inflates the same layout as the full-screen video activity and moves the view into its
 * root. A touch outside that root or the Back key hides it.
 */
package com.quavolix.news.ui.news_home.web_video.full_screen;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quavolix.news.R;
import com.oblatia.sdk.core.LogUtils;

public class WindowUtils {

    private static final String TAG = "WindowUtils";
    private static View popupView = null;
    private static android.view.WindowManager windowManager = null;
    private static Context appContext = null;

    /**
     * Set by show after addView and cleared only by hide; it is the only guard against adding a
     * second window.
     */
    public static Boolean isShowing = false;

    public static void show(Context context, View view) {
        if (isShowing) {
            LogUtils.info(TAG, "return cause already shown");
            return;
        }
        LogUtils.info(TAG, "showPopupWindow");
        // The window manager comes from the application context, while inflation in
        // createPopupView uses the context that was passed in.
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        popupView = createPopupView(context, view);

        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT windows need the overlay permission, and addView throws without it.
        params.type = android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;

        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        windowManager.addView(popupView, params);
        isShowing = true;
        LogUtils.info(TAG, "add view");
    }

    public static void hide() {
        LogUtils.info(TAG, "hide " + isShowing + ", " + popupView);
        // Calling hide with nothing shown does nothing. popupView is not cleared after removal,
        // but the reset isShowing flag stops a second removeView.
        if (isShowing && popupView != null) {
            LogUtils.info(TAG, "hidePopupWindow");
            windowManager.removeView(popupView);
            isShowing = false;
        }
    }

    /**
     * 创建弹出层视图
     */
    private static View createPopupView(Context context, View view) {
        LogUtils.info(TAG, "setUp view");
        View popupLayout = LayoutInflater.from(context).inflate(R.layout.layout_news_h5_full_screen, null);
        final RelativeLayout rootView = (RelativeLayout) popupLayout.findViewById(R.id.root_view_news_detail);
        // A view can have only one parent, so it is detached first; addView would throw
        // IllegalStateException otherwise.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        rootView.addView(view);

        popupLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.info(TAG, "onTouch");
                int x=(int) event.getX();
                int y=(int) event.getY();
                Rect rect=new Rect();

                // The touch point is tested against the root's global visible rectangle; a point
                // outside it hides the popup. Returning false lets the touch keep propagating.
                rootView.getGlobalVisibleRect(rect);
                if(!rect.contains(x, y)) {
                    WindowUtils.hide();
                }

                LogUtils.info(TAG, "onTouch : " + x + ", " + y + ", rect: " + rect);
                return false;
            }
        });

        popupLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only Back is consumed, and it hides the popup; every other key passes through
                // unhandled.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        handled = true;
                        WindowUtils.hide();
                        break;
                }
                return handled;
            }
        });
        return popupLayout;
    }

}
