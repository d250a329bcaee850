package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * The grey mode of the app (days of mourning): while it is on, the views handed here are drawn in
 * grey. Whether it is on is kept in the app's preferences and read by init.
 */
public class GrayColorFliter {
    private static final String PREFS = "gray_color_filter";
    private static final String KEY = "enabled";
    private static GrayColorFliter instance;
    private boolean enabled;

    public static synchronized GrayColorFliter getInstance() {
        if (instance == null) {
            instance = new GrayColorFliter();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = QuavolixFramework.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads whether grey mode is on. */
    public void init() {
        SharedPreferences p = prefs();
        enabled = p != null && p.getBoolean(KEY, false);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Turns grey mode on or off (kept for the next runs). */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(KEY, enabled).apply();
        }
    }

    /** Draws the view in grey while grey mode is on. */
    public void applyGrayFilter(View view) {
        if (view == null || !enabled) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
