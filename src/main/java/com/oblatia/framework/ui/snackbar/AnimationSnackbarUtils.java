package com.oblatia.framework.ui.snackbar;

import android.view.animation.Animation;

/**
 * Helpers of the sliding bars' animations.
 */
public class AnimationSnackbarUtils {

    /** An animation listener that hears nothing; a subclass overrides the steps it needs. */
    public static class AnimationListenerAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
