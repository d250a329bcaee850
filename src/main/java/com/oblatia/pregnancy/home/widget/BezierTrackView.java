/*
 * Flies a small round text badge along a quadratic Bezier curve and then removes it from its
 * parent. A caller sets the start and end points, adds the view to a ViewGroup and calls
 * playTrack. playTrack builds a control point and a ValueAnimator whose BezierEvaluator yields
 * Points; onAnimationUpdate moves the view to each Point, and the end listener detaches the view
 * and notifies AnimationEndListener. onMeasure fixes the size, and onDraw paints the circle under
 * the text.
 */
package com.oblatia.pregnancy.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * @description:用于实现线段弧形动画的View
 * 目前只支持贝塞尔二阶曲线
 */

public class BezierTrackView extends AppCompatTextView implements ValueAnimator
        .AnimatorUpdateListener {

    /**
     * Positions are in the parent's coordinates, since setX and setY place the view relative to
     * its parent.
     */
    private Point startPosition, endPosition;
    private Paint paint;
    private Context context;
    private final int size = 20;
    private int radius;
    private AnimationEndListener animationEndListener;

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    public BezierTrackView(Context context) {
        this(context, null);
    }

    public BezierTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        paint = new Paint();
        paint.setColor(Color.parseColor("#44ffffff"));
        paint.setAntiAlias(true);
        setGravity(Gravity.CENTER);
    }

    public void setStartPosition(Point startP) {
        // Moves the caller's own Point up by 10px and keeps that same object, so later changes to
        // it also change the track.
        startP.y = startP.y - 10;
        startPosition = startP;
    }

    public void setEndPosition(Point endP) {
        endPosition = endP;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //直接设置大小
        int measuredSize = DeviceUtils.dp2px(context, size);
        // Measure specs are ignored; if dp2px(20) is 60, the view is a 60px square with radius 30.
        setMeasuredDimension(measuredSize, measuredSize);
        radius = measuredSize / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //1、绘制圆形
        int ccode = getMeasuredWidth() / 2;
        // The circle is drawn before super.onDraw, so the text lands on top of it.
        canvas.drawCircle(ccode, ccode, radius, paint);

        //2、绘制文字
        super.onDraw(canvas);
    }

    /**
     * 播放曲线动画
     */
    public void playTrack() {
        // Without both points nothing is animated and the listener is never called.
        if (startPosition != null && endPosition != null) {

            int X = (startPosition.x + endPosition.x) / 2;
            // The control point sits midway in x and 100dp above the start. For example, start
            // (100, 500) and end (300, 500) with dp2px(100) = 200 give (200, 300), and at t = 0.5
            // the view is at (200, 400).
            int Y = startPosition.y - DeviceUtils.dp2px(context, 100);
            Point controllPoint = new Point(X, Y);

            ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(controllPoint),
                    startPosition, endPosition);
            valueAnimator.addUpdateListener(this);
            valueAnimator.setDuration(400);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The parent must be a ViewGroup when the animation ends, because the view
                    // detaches itself there.
                    super.onAnimationEnd(animation);
                    ((ViewGroup) getParent()).removeView(BezierTrackView.this);
                    if (animationEndListener != null) {
                        animationEndListener.onTrackEnd();
                    }
                }
            });
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
        }

    }

    /**
     * 估值器
     */
    public class BezierEvaluator implements TypeEvaluator {
        private Point controllPoint;//控制点

        public BezierEvaluator(Point controllPoint) {
            this.controllPoint = controllPoint;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Point) startValue, (Point) endValue);
        }

        /**
         * Quadratic Bezier per axis, (1-t)^2 * start + 2t(1-t) * control + t^2 * end, truncated to
         * int; t = 0 gives the start and t = 1 gives the end.
         */
        public Point interpolate(float t, Point startValue, Point endValue) {
            int x = (int) ((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controllPoint.x + t
                    * t *
                    endValue.x);
            int y = (int) ((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controllPoint.y + t
                    * t *
                    endValue.y);

            return new Point(x, y);
        }
    }

    /**
     * 屏幕点坐标数据更新
     *
     * @param animation
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Point currentPos = (Point) animation.getAnimatedValue();
        setX(currentPos.x);
        setY(currentPos.y);
        invalidate();
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }



    public interface AnimationEndListener {
        void onTrackEnd();
    }

}
