package com.oblatia.framework.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row with a hidden part on its left (a check box for editing) beside its content: openLeft
 * slides the content right to show it, closeLeft hides it again, over the given milliseconds.
 * The subclass gives the two views and the left part's width.
 */
public abstract class LeftScrollerView extends LinearLayout {
    private View leftView;
    private View rightView;
    private boolean open;
    private ValueAnimator animator;

    public LeftScrollerView(Context context) {
        this(context, null);
    }

    public LeftScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftView = getLeftView();
        rightView = getRightView();
        addView(leftView, new LayoutParams(getLeftWidth(), LayoutParams.MATCH_PARENT));
        addView(rightView, new LayoutParams(getRightWidth(), LayoutParams.WRAP_CONTENT));
    }

    protected abstract View getLeftView();

    protected abstract View getRightView();

    /** The width of the left part, in pixels. */
    protected int getLeftWidth() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** The width of the content part, in pixels: the screen's width unless the subclass says. */
    protected int getRightWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        rightView.getLayoutParams().width = width;
        int spec = MeasureSpec.makeMeasureSpec(width + getLeftWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(spec, heightMeasureSpec);
        setMeasuredDimension(width, getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (animator == null || !animator.isRunning()) {
            scrollTo(open ? 0 : getLeftWidth(), 0);
        }
    }

    public boolean isOpen() {
        return open;
    }

    /** Shows the left part, sliding over duration milliseconds. */
    public void openLeft(int duration) {
        slide(true, duration);
    }

    /** Hides the left part, sliding over duration milliseconds. */
    public void closeLeft(int duration) {
        slide(false, duration);
    }

    public void open(int duration) {
        openLeft(duration);
    }

    public void close(int duration) {
        closeLeft(duration);
    }

    public void showLeftView(int duration) {
        openLeft(duration);
    }

    public void hideLeftView(int duration) {
        closeLeft(duration);
    }

    public void expand() {
        openLeft(0);
    }

    public void collapse() {
        closeLeft(0);
    }

    private void slide(boolean toOpen, int duration) {
        open = toOpen;
        if (animator != null) {
            animator.cancel();
        }
        int target = toOpen ? 0 : getLeftWidth();
        if (duration <= 0) {
            scrollTo(target, 0);
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
