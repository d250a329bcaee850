/*
 * Starts property animations that move or scale a single view, and hands back the started animator
 * so the caller can attach to it or cancel it. Every method except the bounce returns null when
 * the view is null or the duration is not positive, and in that case nothing starts. Movement is
 * applied as translation offsets that begin at zero, so only the differences end minus start
 * matter, not the absolute coordinates. Callers can pass their own update listeners instead of the
 * default ones, and then this code no longer moves the view itself.
 */
package com.oblatia.ecobase.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.oblatia.sdk.core.LogUtils;

public class EcoAnimationUtils {
    public static final String TAG = EcoAnimationUtils.class.getSimpleName();
    public static final String TRANSLATION_X_PROPERTY = "translationX";

    /**
     * Moves the view along a curved path by running two animators side by side, one for the x
     * offset and one for the y offset. The caller's listener receives the set's start and end
     * events.
     */
    public static Animator startParabolicAnimator(final int startX, final int startY, final int endX, final int endY,
                             int animTime, final View view,
                             Animator.AnimatorListener listener,
                                                  ValueAnimator.AnimatorUpdateListener xListener,
                                                  ValueAnimator.AnimatorUpdateListener yListener
                             ) {
        AnimatorSet animatorSet = null;
        if (view != null && animTime > 0) {
            view.setVisibility(View.VISIBLE);

            //X轴取点
            ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(0, (endX - startX));
            // The value runs from 0 to endX - startX, which is a relative distance, so a start of
            // 100 and an end of 300 gives 0 to 200.
            valueAnimatorX.setDuration(animTime);
            valueAnimatorX.setRepeatCount(0);
            // The x motion speeds up while y advances linearly, and this gives the curve. With the
            // default t² acceleration and dx = 200, at half time x is 50 while y is already
            // halfway.
            valueAnimatorX.setInterpolator(new AccelerateInterpolator());
            // A supplied xListener replaces the default one, so the view is moved in x only if
            // that listener does it.
            if (xListener != null) {
                valueAnimatorX.addUpdateListener(xListener);
            } else {
                valueAnimatorX.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (view != null) {
                                    float value = (float) animation.getAnimatedValue();
                                    // The translation is set to the absolute animated value, which
                                    // overwrites any translationX the view already had.
                                    view.setTranslationX(value);
                                    LogUtils.log(TAG, "startParabolicAnimator, updated value: x " + value);
                                }
                            }
                        }
                );
            }

            //y轴取点
            ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(0, (endY - startY));
            valueAnimatorY.setDuration(animTime);
            valueAnimatorY.setRepeatCount(0);
            valueAnimatorY.setInterpolator(new LinearInterpolator());
            if (yListener != null) {
                valueAnimatorY.addUpdateListener(yListener);
            } else {
                valueAnimatorY.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (view != null) {
                                    float value = (float) animation.getAnimatedValue();
                                    view.setTranslationY(value);
                                    LogUtils.log(TAG, "startParabolicAnimator, updated value: y " + value);
                                }
                            }
                        }
                );
            }

            animatorSet = new AnimatorSet();
            // Both children have the same duration and start together, so x and y reach their end
            // offsets at the same moment.
            animatorSet.playTogether(valueAnimatorX, valueAnimatorY);

            if (null != listener) {
                animatorSet.addListener(listener);
            }
            animatorSet.start();
        }
        return animatorSet;
    }


    /**
     * Makes a press-like pulse: the view shrinks to 90% on both axes and then grows back to full
     * size. No animator is returned, so the caller can only follow it through the listener.
     */
    public static void startBounceAnimator(final View view, final int animTime, Animator.AnimatorListener animatorListener) {
        if (view != null && animTime > 0) {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f));
            ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f));

            AnimatorSet scaleSet = new AnimatorSet();
            // The shrink must finish before the grow starts, otherwise the two would fight over
            // scaleX and scaleY.
            scaleSet.play(scaleDown).before(scaleUp);
            // The set's duration is given to each child, so the whole pulse lasts twice animTime.
            scaleSet.setDuration(animTime);
            if (null != animatorListener) {
                scaleSet.addListener(animatorListener);
            }
            scaleSet.start();
        }

    }

    public static Animator startScaleAnimator(final View view, final int animTime, boolean isUp, Animator.AnimatorListener listener) {
        ObjectAnimator objectScale = null;
        if (view != null && animTime > 0) {
            view.setVisibility(View.VISIBLE);
            // When isUp is true the view grows from zero size to full size. Otherwise it shrinks
            // from full size to zero, and it stays at scale 0 but visible when the animation ends.
            if (isUp) {
                objectScale = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f));
            } else {
                objectScale = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0));
            }
            objectScale.setInterpolator(new LinearInterpolator());
            objectScale.setDuration(animTime);
            if (null != listener) {
                objectScale.addListener(listener);
            }
            objectScale.start();
        }
        return objectScale;
    }

    /**
     * X轴平移
     */
    public static Animator startTranslation(final View view, final int startX, final int endX,
                                                      int animTime,
                                                      Animator.AnimatorListener listener) {
        // This is the parabolic x motion on its own: an accelerating slide by endX - startX that
        // always uses the built-in update listener.
        ValueAnimator valueAnimator = null;
        if (view != null && animTime > 0){
            view.setVisibility(View.VISIBLE);
            //X轴取点
            valueAnimator = ValueAnimator.ofFloat(0, (endX - startX));
            valueAnimator.setDuration(animTime);
            valueAnimator.setRepeatCount(0);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (view != null) {
                                float value = (float) animation.getAnimatedValue();
                                view.setTranslationX(value);
                                LogUtils.log(TAG, "startTranslation, updated value: x " + value);
                            }
                        }
                    }
            );
            if (listener != null) {
                // The listener is attached to the value animator itself, so it gets the start,
                // end, cancel and repeat callbacks of this single animation.
                valueAnimator.addListener(listener);
            }
            valueAnimator.start();
        }
        return valueAnimator;
    }

    /**
     * 贝塞尔曲线
     */
    public static Animator startBezierAnimator(final int startX, final int startY, final int endX, final int endY,
                                   int animTime,
                                                 final View view, final BezierUpdatedListener bezierListener,
                                               ValueAnimator.AnimatorUpdateListener updateListener,
                                               Animator.AnimatorListener listener) {
        // Moves the view along a quadratic curve by animating a distance along the path and
        // turning that distance into a point with PathMeasure.
        ValueAnimator valueAnimatorY = null;
        if (view != null && animTime > 0){
            view.setVisibility(View.VISIBLE);
            Path path = new Path();
            // The path starts at the origin (0,0) and ends at (dx, dy), with its control point
            // halfway across and 300 above the end. For example, start (100,500) and end (300,900)
            // give a control point of (100,100) and an end of (200,400). The halfway value uses
            // integer division.
            path.quadTo(((endX - startX) / 2-0), endY - startY-300, endX-startX, endY-startY);
            final PathMeasure pathMeasure = new PathMeasure(path, false);
            //沿路径长度取值
            valueAnimatorY = ValueAnimator.ofFloat(0, pathMeasure.getLength());
            valueAnimatorY.setDuration(animTime);
            valueAnimatorY.setRepeatCount(0);
            // Because of the deceleration, most of the curve is covered early and the view slows
            // as it reaches the end.
            valueAnimatorY.setInterpolator(new DecelerateInterpolator());
            // The same two-element array is refilled on every frame with [x, y], so the values a
            // bezierListener receives are overwritten on the next update.
            final float[] points = new float[2];
            // A supplied updateListener replaces the whole default listener, so neither
            // bezierListener nor the default view translation is used.
            if (updateListener != null) {
                valueAnimatorY.addUpdateListener(updateListener);
            } else {
                valueAnimatorY.addUpdateListener(
                        new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float value = (float) animation.getAnimatedValue();
                                // 获取当前点坐标，存入points
                                pathMeasure.getPosTan(value, points, null);
                                // 动画视图的坐标设置为该点
                                if (bezierListener != null) {
                                    // When a bezierListener is given, positioning is left entirely
                                    // to it and the view is not translated here.
                                    bezierListener.onBezierUpdated(animation, points);
                                } else {
                                    if (view != null) {
                                        view.setTranslationX(points[0]);
                                        view.setTranslationY(points[1]);
                                    }
                                }
                            }
                        }
                );
            }
            if (listener != null) {
                valueAnimatorY.addListener(listener);
            }
            valueAnimatorY.start();
        }
        return valueAnimatorY;

    }

    /**
     * Receives each frame's animator and the current point on the curve, as offsets relative to
     * the curve's start.
     */
    public interface BezierUpdatedListener{
        void onBezierUpdated(ValueAnimator animator, float[] points);
    }

}
