package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按下/松开时播放 {@link StateListAnimator} 里对应动画的 FrameLayout
 */
public class StateFrameLayout extends FrameLayout {

    private StateListAnimator stateListAnimator;

    public StateFrameLayout(Context context) {
        super(context);
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateListAnimator(StateListAnimator animator) {
        this.stateListAnimator = animator;
        if (animator != null) {
            animator.setTarget(this);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (stateListAnimator != null) {
            stateListAnimator.setState(getDrawableState());
        }
    }
}
