package com.oblatia.app.common.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;

/**
 * The skin calls of the older modules, with a context in front; the skin itself (the app's own
 * resources, or those of the loaded skin apk) is the framework's SkinManager.
 */
public class SkinEngine {

    private static SkinEngine instance;

    public static synchronized SkinEngine getInstance() {
        if (instance == null) {
            instance = new SkinEngine();
        }
        return instance;
    }

    private SkinManager skin() {
        return SkinManager.getInstance();
    }

    // ---- values ----

    public int getColor(Context context, int colorId) {
        return skin().getColor(colorId);
    }

    public int getAdaptColor(Context context, int colorId) {
        return getColor(context, colorId);
    }

    public ColorStateList getColorStateList(Context context, int colorId) {
        return skin().getColorStateList(colorId);
    }

    public Drawable getDrawable(Context context, int drawableId) {
        return skin().getDrawable(drawableId);
    }

    public Drawable getAdaptDrawable(Context context, int drawableId) {
        return getDrawable(context, drawableId);
    }

    // ---- backgrounds ----

    public void setViewBackground(Context context, View view, int resId) {
        skin().setDrawableBackground(view, resId);
    }

    public void setBackground(Context context, View view, int resId) {
        setViewBackground(context, view, resId);
    }

    public void changeViewBackground(Context context, View view, int resId) {
        setViewBackground(context, view, resId);
    }

    public void applySkin(Context context, View view, int resId) {
        setViewBackground(context, view, resId);
    }

    public void setViewSkin(Context context, View view, int resId) {
        setViewBackground(context, view, resId);
    }

    public void setViewBackgroundColor(Context context, View view, int colorId) {
        skin().setViewBackgroundColor(view, colorId);
    }

    public void applyBackgroundColor(Context context, View view, int colorId) {
        setViewBackgroundColor(context, view, colorId);
    }

    // ---- text colours (a colour or a colour selector) ----

    public void setViewTextColor(Context context, TextView view, int colorId) {
        skin().setTextColor(view, colorId);
    }

    public void setTextColor(Context context, TextView view, int colorId) {
        setViewTextColor(context, view, colorId);
    }

    public void applyTextColor(Context context, TextView view, int colorId) {
        setViewTextColor(context, view, colorId);
    }

    public void setTextColorList(Context context, TextView view, int colorId) {
        setViewTextColor(context, view, colorId);
    }

    public void setTextColorSelector(Context context, TextView view, int colorId) {
        setViewTextColor(context, view, colorId);
    }

    public void setTextColorStateList(Context context, TextView view, int colorId) {
        setViewTextColor(context, view, colorId);
    }

    public void setViewTextColorSelector(Context context, TextView view, int colorId) {
        setViewTextColor(context, view, colorId);
    }

    public void setViewTextColorStateList(Context context, TextView view, int colorId) {
        setViewTextColor(context, view, colorId);
    }

    public void setHintTextColor(Context context, TextView view, int colorId) {
        if (view != null) {
            view.setHintTextColor(skin().getColorStateList(colorId));
        }
    }

    // ---- pictures: an ImageView shows the drawable, any other view takes it as background ----

    public void setViewImageDrawable(Context context, View view, int drawableId) {
        skin().setDrawable(view, drawableId);
    }

    public void setImageDrawable(Context context, View view, int drawableId) {
        setViewImageDrawable(context, view, drawableId);
    }

    public void setImageResource(Context context, View view, int drawableId) {
        setViewImageDrawable(context, view, drawableId);
    }

    public void applyImageResource(Context context, View view, int drawableId) {
        setViewImageDrawable(context, view, drawableId);
    }

    public void setViewDrawable(Context context, View view, int drawableId) {
        setViewImageDrawable(context, view, drawableId);
    }
}
