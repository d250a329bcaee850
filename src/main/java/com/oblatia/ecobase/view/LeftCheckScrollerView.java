package com.oblatia.ecobase.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row made of a check column on the left and the content on the right, side by side in a
 * horizontal scroller that the finger cannot move: the check column is brought into view
 * ({@link #showLeft()}, {@link #showCheck(int)}) or scrolled away ({@link #hideLeft()},
 * {@link #hideCheck(int)}) by the code, e.g. when a list enters its edit mode.
 */
public abstract class LeftCheckScrollerView extends HorizontalScrollView {

    private final LinearLayout container;
    private final View leftView;
    private final View rightView;
    private boolean laidOut;

    public LeftCheckScrollerView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        leftView = getLeftView();
        rightView = getRightView();
        container.addView(leftView, new LinearLayout.LayoutParams(getLeftWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(rightView, new LinearLayout.LayoutParams(getRightWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The check column. */
    public abstract View getLeftView();

    /** The content of the row. */
    public abstract View getRightView();

    /** The width of the check column (px). */
    public abstract int getLeftWidth();

    /** The width of the content (px), usually the width of the screen. */
    public abstract int getRightWidth();

    public View getLeftContent() {
        return leftView;
    }

    public View getRightContent() {
        return rightView;
    }

    /** Brings the check column into view at once. */
    public void showLeft() {
        scrollTo(0, 0);
    }

    /** Scrolls the check column out of view at once. */
    public void hideLeft() {
        scrollTo(getLeftWidth(), 0);
    }

    /** Slides the check column into view over duration ms. */
    public void showCheck(int duration) {
        slideTo(0, duration);
    }

    /** Slides the check column out of view over duration ms. */
    public void hideCheck(int duration) {
        slideTo(getLeftWidth(), duration);
    }

    private void slideTo(int x, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x);
        animator.setDuration(Math.max(0, duration));
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The check column starts out of view; the code brings it in for an edit mode.
        if (!laidOut) {
            laidOut = true;
            hideLeft();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The finger does not scroll the row; touches go to the views in it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
