package com.oblatia.framework.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Hands out the LayoutInflater that screens inflate through, so that views are made with the
 * given context.
 */
public class ViewFactory {
    private final Context context;
    private LayoutInflater layoutInflater;

    private ViewFactory(Context context) {
        this.context = context;
    }

    public static ViewFactory from(Context context) {
        return new ViewFactory(context);
    }

    public static ViewFactory getInstance(Context context) {
        return from(context);
    }

    public LayoutInflater getLayoutInflater() {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }
        return layoutInflater;
    }

    public Context getContext() {
        return context;
    }

    /** The LayoutInflater of another context (the views it makes use that context). */
    public LayoutInflater getLayoutInflater(Context context) {
        return context == null || context == this.context ? getLayoutInflater() : LayoutInflater.from(context);
    }

    /** Paints the view again with the skin's resources for the attributes registered for it. */
    public void applySkin(View view) {
        SkinManager.getInstance().applySkin(view);
    }
}
