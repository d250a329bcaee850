package com.oblatia.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread asks. Empty text shows nothing.
 */
public class ToastUtils {

    private static Handler mainHandler;
    private static Toast last;

    public static void show(final Context context, final String msg) {
        if (context == null || msg == null || msg.length() == 0) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    if (last != null) last.cancel();
                    last = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
                    last.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(r);
        }
    }

    public static void showRes(Context context, int resId) {
        if (context == null || resId == 0) return;
        try {
            show(context, context.getString(resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String msg) { show(context, msg); }

    public static void showToast(Context context, int resId) { showRes(context, resId); }

    public static void show(Context context, int resId) { showRes(context, resId); }

    public static void showToastText(Context context, String msg) { show(context, msg); }

    public static void showText(Context context, String msg) { show(context, msg); }

    public static void showToastRes(Context context, int resId) { showRes(context, resId); }

    public static void showResource(Context context, int resId) { showRes(context, resId); }

    public static void showResText(Context context, int resId) { showRes(context, resId); }

    public static void showResToast(Context context, int resId) { showRes(context, resId); }
}
