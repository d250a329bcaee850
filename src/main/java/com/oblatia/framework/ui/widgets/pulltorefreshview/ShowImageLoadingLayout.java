package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A refresh header that shows a picture, turning while refreshing, and folds away when done.
 */
public class ShowImageLoadingLayout extends FrameLayout {
    private ImageView contentView;
    private ValueAnimator collapseAnimator;

    public ShowImageLoadingLayout(Context context) {
        this(context, null);
    }

    public ShowImageLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(contentView, lp);
    }

    public ImageView getContentView() {
        return contentView;
    }

    /** Back to the unfolded, still state. */
    public void resetState() {
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        contentView.clearAnimation();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lp);
        }
        setVisibility(VISIBLE);
    }

    public void startRefresh() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        contentView.startAnimation(rotate);
    }

    public void stopRefresh() {
        contentView.clearAnimation();
    }

    /** Folds the header to no height over the given time. */
    public void collapse(int duration) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setVisibility(GONE);
            return;
        }
        collapseAnimator = ValueAnimator.ofInt(getHeight(), 0);
        collapseAnimator.setDuration(duration);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        collapseAnimator.start();
    }
}
