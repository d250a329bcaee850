// Stand-in for AnimationEndListener of the Tencent ad SDK; removes the landing page when its exit animation ends.
package com.tencent.tads.view;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {

    private final AdPage mPage;

    public AnimationEndListener(AdPage page) {
        mPage = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mPage.destroyView();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
