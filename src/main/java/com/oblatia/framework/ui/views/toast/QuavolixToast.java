package com.oblatia.framework.ui.views.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A toast of the app's own, for systems whose toasts misbehave: the view is put into a window of
 * the app for two seconds, then taken away.
 */
public class QuavolixToast implements IToast {
    private static final long DURATION = 2000L;

    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View view;
    private boolean showing;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public QuavolixToast(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void setView(View view) {
        if (this.view != view) {
            cancel();
        }
        this.view = view;
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        params.gravity = gravity;
        params.x = xOffset;
        params.y = yOffset;
    }

    @Override
    public void show() {
        if (view == null) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        if (!showing) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            windowManager.addView(view, params);
            showing = true;
        } else {
            windowManager.updateViewLayout(view, params);
        }
        handler.postDelayed(hideRunnable, DURATION);
    }

    @Override
    public void cancel() {
        handler.removeCallbacks(hideRunnable);
        if (showing && view != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showing = false;
    }
}
