package com.oblatia.period.base.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.oblatia.period.base.widget.DragRelativeLayout;

/**
 * 图片浏览拖动帮助类: a drag of the picture moves it and fades the page; released far enough,
 * the picture leaves and the page closes, else it springs back.
 *
 */
public class ImageDragHelper implements DragRelativeLayout.OnMDragListener {

    private Activity activity;
    private IGetCurrentViewAdapter viewAdapter;//获取当前view的适配器
    private View backgroundView;//背景view
    private View fadeView;
    private ObjectAnimator animator;
    /**
     * In px; a release past 250px either way closes the page.
     */
    private static final int DRAG_THRESHOLD = 250;//判断可以关闭动画的拖动距离
    private static final int ANIM_DURATION_MS = 200;//动画时间

    public ImageDragHelper(Activity activity, IGetCurrentViewAdapter viewAdapter, View backgroundView, View fadeView) {
        this.activity = activity;
        this.viewAdapter = viewAdapter;
        this.backgroundView = backgroundView;
        this.fadeView = fadeView;
    }

    @Override
    public boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    @Override
    public void onDrag(float v) {
        // A null current view ignores the drag.
        View view = viewAdapter.getCurrentView();
        if (view != null) {
            float y = ViewCompat.getTranslationY(view);
            y += v;
            ViewCompat.setTranslationY(view, y);
            // Fade follows the running offset, so the background tracks the finger.
            applyDragAlpha(y);
        }
    }

    @Override
    public void onDragEnd() {
        final View view = viewAdapter.getCurrentView();
        if (view != null) {
            float translationY = ViewCompat.getTranslationY(view);
            final boolean shouldFinish = Math.abs(translationY) > DRAG_THRESHOLD;
            float t = 0;
            if (shouldFinish) {
                // Past the threshold, the view slides a full height off in the drag direction.
                // Otherwise it springs back to 0.
                t = translationY > 0 ? view.getHeight() : -view.getHeight();
            }
            // A new animator replaces the field each release, so isAnimating reflects only the
            // latest one.
            animator = ObjectAnimator.ofFloat(view, "translationY", translationY, t)
                    .setDuration(ANIM_DURATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float y = (Float) animation.getAnimatedValue();
                    applyDragAlpha(y);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Finishes without a transition so the slide-out is the only exit effect.
                    if (shouldFinish) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();

        }
    }

    @Override
    public View getCurrentView() {
        return viewAdapter.getCurrentView();
    }

    //根据View的位移，更改背景的透明度
    private void applyDragAlpha(float translationY) {
        translationY = Math.abs(translationY);
        //计算透明度，处理上下边界
        float threshold = 500;
        float alpha = 1 - (translationY > threshold ? threshold : translationY) / threshold;
        Drawable bcg = backgroundView.getBackground();
        if (bcg != null) {
            bcg.setAlpha((int) (255 * alpha));
        }
        ViewCompat.setAlpha(fadeView, alpha);

    }


    /**
     * Supplies the view to move, which may change as pages switch.
     */
    public interface IGetCurrentViewAdapter {
        View getCurrentView();
    }
}
