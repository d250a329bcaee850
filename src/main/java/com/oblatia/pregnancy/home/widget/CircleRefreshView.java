/*
 * Animates a pull-to-refresh header built from two layouts for an IRefreshView caller:
 * headerLayout, which holds the circle image, and contentLayout. onPull turns finger distance into
 * a height for both layouts and an angle for the circle; reset shrinks both back to zero.
 * startRefresh collapses contentLayout and starts an endless spin, and autoRefresh opens the
 * header to holdHeight and then spins. setRefreshComplete collapses the header, stops the spin and
 * clears refreshing. Each of these first cancels any running animation on the shared animator
 * field. refreshing is set by startRefresh and autoRefresh and is cleared only when
 * setRefreshComplete's animation ends.
 */
package com.oblatia.pregnancy.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.views.animation.CircleAnimation;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.widget.pullListview.IRefreshView;
import com.oblatia.sdk.core.DeviceUtils;

public class CircleRefreshView implements IRefreshView {

    /**
     * Pull height in px above which the circle turns with the pull; at or below it the circle is
     * only shown, or hidden at 0 or less.
     */
    private int startThreshold;
    private int circleBaseOffset;
    /**
     * contentLayout height at or above which isReadyToRefresh reports true.
     */
    private int triggerHeight;

    /**
     * Pixels of pull per degree of circle rotation (0.3dp).
     */
    private float degreeUnit;

    private ImageView circleView;
    /**
     * Last angle set by updateCircle; startRefresh starts its spin from here, so the circle does
     * not jump.
     */
    private float rotation;

    /**
     * Heights at or above this are ignored by setContentHeight.
     */
    private int maxHeight;
    /**
     * The layouts move two thirds of the finger distance; for example, a 300px pull gives 200px.
     */
    private float dragRatio = 0.66666667f;
    private boolean dragEnabled = true;

    private boolean refreshing;
    int collapseDuration=300;

    private int releaseDuration = 400;

    ValueAnimator animator;
    Context context;
    LinearLayout headerLayout;
    RelativeLayout contentLayout;
    /**
     * Upper bound on the header height, and the height autoRefresh opens to.
     */
    int holdHeight;

    public CircleRefreshView(Context context, LinearLayout headerLayout, RelativeLayout contentLayout) {
        this.context = context;
        this.headerLayout = headerLayout;

        this.contentLayout = contentLayout;

        init();
    }

    private void init() {
        initDimens();
        findCircleView();
    }

    private void findCircleView() {
        circleView = (ImageView) headerLayout.findViewById(R.id.ivCircle);
    }




    /**
     * 初始化大小参数
     */
    private void initDimens() {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The dp values are converted to px and truncated; at density 3, 40dp and 50dp become
        // 120px and 150px.
        startThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40, metrics);

        circleBaseOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40, metrics);

        triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50, metrics);

        degreeUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, metrics);

        holdHeight = DeviceUtils.dp2px(context, 50);

        maxHeight = DeviceUtils.dp2px(context, 200);
    }


    @Override
    public boolean isHeaderVisible() {
        return contentLayout.getHeight() > 0 && contentLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isReadyToRefresh() {
        return contentLayout.getHeight()>=triggerHeight;
    }

    @Override
    public void reset() {
        stopAnimation();
        // Both layouts and the circle follow the same value, so the header, capped at holdHeight,
        // starts shrinking only once the value falls below that cap, and the circle hides at 0.
        animator = ValueAnimator.ofInt(contentLayout.getHeight(), 0);
        animator.setDuration(collapseDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int i = (int) animation.getAnimatedValue();
                setContentHeight(i);
                setHeaderHeight(i);
                updateCircle(i);
            }
        });
        animator.start();
    }

    @Override
    public void stopAnimation() {
        clearCircleAnimation();
        cancelAnimator();
    }

    @Override
    public void onPull(float dis) {
        if (dragEnabled) {
            stopAnimation();
            int realOffset = (int) (dis * dragRatio);

            setContentHeight(realOffset);
            setHeaderHeight(realOffset);
            updateCircle(realOffset);
        }
    }

    @Override
    public void onPull(float sh, float sp) {
        onPull(sh - sp);
    }

    @Override
    public void startRefresh() {
        if (!refreshing) {
            refreshing = true;
            stopAnimation();

            clearCircleAnimation();

            // Only contentLayout collapses; the header keeps its height, so the spinning circle
            // stays in view.
            animator = ValueAnimator.ofInt(contentLayout.getHeight(), 0);
            animator.setDuration(releaseDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    int i = (int) animation.getAnimatedValue();
                    setContentHeight(i);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    rotate(circleView, rotation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            animator.start();

        }
    }

    public void rotate(View v, float startDegress) {
        // One full turn from startDegress to 360 degrees less, pivoting on the view's centre,
        // every 700ms until clearAnimation is called.
        RotateAnimation rotate = new RotateAnimation(
                startDegress, startDegress - 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(700);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator() {
            // Returning the input unchanged gives a constant turning speed.
            @Override
            public float getInterpolation(float input) {
                return input;
            }
        });

        v.startAnimation(rotate);
    }


    public void autoRefresh() {
        cancelAnimator();

        // refreshing is set here without checking it first, unlike in startRefresh.
        refreshing = true;

        animator = ValueAnimator.ofInt(0, holdHeight);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int i = (int) animation.getAnimatedValue();
                setHeaderHeight(i);
                updateCircle(i);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 1440 degrees is four full turns, so the spin starts from the same visual angle
                // as 0.
                rotate(circleView, 360 * 4);
            }
        });
        animator.start();
    }

    @Override
    public void setRefreshComplete(String msg) {
        cancelAnimator();
        // Shrinks from the header's current height; contentLayout is not touched here.
        animator = ValueAnimator.ofInt(headerLayout.getHeight(), 0);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int i = (int) animation.getAnimatedValue();
                setHeaderHeight(i);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Android calls onAnimationEnd after cancel as well, so even an interrupted
                // collapse stops the spin and clears refreshing.
                clearCircleAnimation();
                refreshing = false;
            }
        });
        animator.start();
    }

    public void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void clearCircleAnimation() {
        circleView.clearAnimation();
    }

    private void updateCircle(float dis) {
        if (dis > startThreshold) {
            // Example at density 3: the base is 120px and the unit is 0.9px, so a pull of 210px
            // gives (210 - 120) / 0.9 = 100, and the circle turns to -100 degrees because the
            // division and multiplication by 360 cancel out.
            float times = (dis - circleBaseOffset) / degreeUnit;
            float nextTimes = times / 360;

           // The previous angle and the new one are both handed to CircleAnimation.rotate.
           CircleAnimation.rotate(circleView, rotation, -nextTimes * 360, 60, new Animation.AnimationListener() {
               @Override
               public void onAnimationStart(Animation animation) {

               }

               @Override
               public void onAnimationEnd(Animation animation) {

               }

               @Override
               public void onAnimationRepeat(Animation animation) {

               }
           });

            rotation = -nextTimes * 360;
        } else if (dis <= 0) {
            // Visibility changes only at or below the threshold, so above it the circle keeps
            // whatever visibility it had.
            circleView.setVisibility(View.GONE);
        } else {
            circleView.setVisibility(View.VISIBLE);
        }
    }

    public void setContentHeight(int contentHeight) {
        // Heights at or above maxHeight are dropped rather than clamped, leaving the previous
        // height; if dp2px(200) is 600, a request of 650 changes nothing.
        if (contentHeight < maxHeight) {
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            // Layout is requested only when the height actually changes.
            if (lp.height != contentHeight) {
                lp.height = contentHeight;
                contentLayout.requestLayout();
            }
        }
    }

    public void setHeaderHeight(int contentHeight) {
        // Heights above the 50dp hold height are clamped to it, so the header never grows past it. The
        // cast requires a RelativeLayout parent.
        contentHeight = Math.min(contentHeight, holdHeight);
        if (contentHeight <= holdHeight) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            if (lp.height != contentHeight) {
                lp.height = contentHeight;
                headerLayout.requestLayout();
            }
        }
    }


}
