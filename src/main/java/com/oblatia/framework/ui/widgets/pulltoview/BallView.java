/*
 * Draws two filled circles placed one above and one below the view's center, used as a
 * pull-to-refresh indicator. Pull progress pushes the circles apart and shrinks them. Once
 * refreshing starts, a repeating animator keeps them fully apart and rotates the canvas a full
 * turn each second. startRotation must be called before stopRotation, because stopRotation uses
 * the animator that startRotation creates.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.R;

public class BallView extends View {
    /**
     * Measured in canvas pixels from the center to each circle's center, ranging from 0 to 15
     * through setPullProgress.
     */
    float ballOffset; // 球开始关闭状态到开启状态的偏移距离
    float radius = 12; // 默认半径是12
    private Paint paint;
    private int ballColor = Color.parseColor("#ff5073");
    private float centerX;
    private float centerY;
    private boolean isRotating;
    private float rotation;
    private boolean isStopped = false;
    private ValueAnimator animator;
    private int maxRadius;

    public BallView(Context context) {
        this(context, null);
        initPaint();
    }

    public BallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaint();
    }

    public BallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // The color from SkinManager replaces the field's initial color. The one- and two-argument
        // constructors run this method again through the chained constructors.
        ballColor = SkinManager.getInstance().getColor(R.color.red_b);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(ballColor);
        maxRadius = 12;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float conversion, so a width of 25 gives centerX 12,
        // not 12.5.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isRotating) {// 是否启用旋转动画
            // rotation runs from 0 to 1 and maps to a full turn around the center; for example,
            // 0.25 rotates the canvas by 90 degrees.
            canvas.rotate(360 * rotation, centerX, centerY);// 旋转动画
        } else {
            canvas.rotate(0, centerX, centerY);
        }
        canvas.drawCircle(centerX, centerY - ballOffset, radius, paint); // 上面的球
        canvas.drawCircle(centerX, centerY + ballOffset, radius, paint);// 下面的球
    }

    /**
     * @param drawRadio :0-1f
     */
    public void setPullProgress(float drawRadio, boolean visble) {
        isRotating = false; // 默认下拉是不旋转的
        // For example, a drawRadio of 0.5 gives an offset of 7.5 and a radius of 12 - 2.5 = 9.5; a
        // drawRadio of 1 gives an offset of 15 and a radius of 7.
        ballOffset = (15) * drawRadio;// 球到中心点的偏移量，0-15
        radius = maxRadius - 5 * drawRadio;// 半径大小变化
        if (visble) {
            invalidate();
        }
    }

    /**
     * 是否拉到完成状态
     *
     * @return
     */
    public boolean isPullFull() {
        // This is an exact float comparison, so it holds only after a drawRadio of exactly 1,
        // which startRotation also sets on every frame.
        return ballOffset == 15;
    }

    /**
     * 设置旋转动画开始
     *
     * @param rotation
     *          0-1
     */
    public void setRotationStart(float rotation) {
        this.rotation = rotation;
        isRotating = true;
        invalidate();
    }

    /**
     * 开始动画效果
     */
    public void startRotation() {
        isStopped = false;
        // A new animator is created on each call, and the animator field points only to the latest
        // one, which is the one stopRotation cancels.
        animator = ValueAnimator.ofFloat(0f, 1f);// 给0-1的float变换值
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentRotate = (Float) animation.getAnimatedValue(); // 获取当前的rotateValue
                // Each frame forces the fully pulled shape before setting the angle, so the spin
                // always shows the circles at their widest spacing. Passing false skips a redraw
                // here because setRotationStart redraws right after.
                setPullProgress(1, false);// 表示球全部拉出来
                setRotationStart(currentRotate);

                if (isStopped) { // 动画已经停止，就解除监听
                    animator.removeUpdateListener(this);
                }
            }
        });
        animator.start();
    }

    /**
     * 停止动画效果
     */
    public void stopRotation() {
        isStopped = true;
        // Listeners are removed before cancel so no update runs after the offset is reset. Only
        // the offset is reset, so the radius stays at its last value, 7 after spinning.
        animator.removeAllUpdateListeners();// 取消更新监听
        animator.cancel();
        ballOffset = 0;// 球到中心点的偏移量，0-15
        isRotating = false;
        invalidate();
    }

    /**
     * 设置球的颜色
     *
     * @param color
     *          球颜色
     */
    public void setBallColor(int color) {
        // Only the paint changes; the ballColor field keeps the color from the skin.
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }
}
