package com.oblatia.framework.ui.animator.rv;

import android.view.View;

/**
 * Puts a recycled row back as it was drawn before an animation: no move, no turn, full size and
 * fully shown, no animation running.
 */
public class ViewHelper {

    public static void a(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setAlpha(1);
    }
}
