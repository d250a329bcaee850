package com.oblatia.framework.ui.views.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * Turns a round refresh indicator about its centre: following a pull, spinning while a refresh
 * runs, and shrinking away when it is hidden.
 */
public class CircleAnimation {

    /** One full turn of the spinning indicator, in ms. */
    private static final long SPIN_DURATION = 700;

    /** Turns the view from one angle to another at once and keeps it there. */
    public static void rotate(View view, float fromDegrees, float toDegrees) {
        rotate(view, fromDegrees, toDegrees, 0, null);
    }

    /** Turns the view from one angle to another in the given time and keeps it there. */
    public static void rotate(View view, float fromDegrees, float toDegrees, long duration,
                              Animation.AnimationListener listener) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        if (listener != null) {
            rotate.setAnimationListener(listener);
        }
        view.startAnimation(rotate);
    }

    /** Spins the view on from the given angle until another animation replaces it. */
    public static void startRotate(View view, float fromDegrees) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, fromDegrees + 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(SPIN_DURATION);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    /** Shrinks and fades the view out; the listener hears the end (to move the view away). */
    public static void hide(Context context, View view, Animation.AnimationListener listener) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        if (listener != null) {
            set.setAnimationListener(listener);
        }
        view.startAnimation(set);
    }
}
