/*
 * Draws three wave bitmaps that scroll sideways at different speeds over a filled block, at a
 * height set by setRadio or setPosition. A repeating ValueAnimator drives it: advanceWave applies
 * pending height changes and moves the offsets, then invalidate lets onDraw tile each bitmap
 * twice. Height changes are stored with a flag and take effect only on the next advance, so
 * nothing changes until startAnimator runs.
 */
package com.oblatia.pregnancy.home.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 首页胎动波形动画
 * 
 */
public class WaveAnimation extends View {
    private int waveHeight = 0;
    private int wave1Width = 0;
    private int wave2Width = 0;
    private int wave3Width = 0;

    /**
     * Pixels per advance: wave 1 and wave 2 move left by 6 and 2, and wave 3 moves right by 7.
     */
    private final int STEP1 = 6;
    private final int STEP2 = 2;
    private final int STEP3 = 7;

    private int offset1;
    private int offset2;
    private int offset3;

    /**
     * Taken from getWidth on the first advance and kept afterwards; it is 0 until then.
     */
    private int canvasWidth = 0;
    private float viewHeight = 0;

    private Paint paint; // 画笔

    private float radio; // 占控件高的百分比
    private boolean radioChanged; // 高度发生改变
    private boolean positionChanged; // 位置发生改变
    private float waveOffsetY = 0; // 距离底部高度
    private int position = 1; // 胎儿在孕妇腹中的位置
    private Bitmap wave1Bitmap;
    private Bitmap wave2Bitmap;
    private Bitmap wave3Bitmap;
    private Context context;
    private ValueAnimator animator;

    public WaveAnimation(Context context) {
        super(context);
        this.context = context;
        initAnimation();
    }

    public WaveAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAnimation();
    }

    public WaveAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 200dp; width is measured as given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) viewHeight, MeasureSpec.EXACTLY));
    }

    private void initAnimation() {
        viewHeight = DeviceUtils.dip2px(context, 200);

        paint = new Paint();
        loadBitmaps();
        animator = getTrancetAnimh();
    }

    private void loadBitmaps() {
        // The paint colour is reread together with the bitmaps, so a skin switch updates both.
        // Only wave 1 sets waveHeight, which places the fill below the waves.
        paint.setColor(SkinManager.getInstance().getColor(R.color.red_j));
        wave1Bitmap = PregnancyHomeUtil.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave01_n));
        wave2Bitmap = PregnancyHomeUtil.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave02_n));
        wave3Bitmap = PregnancyHomeUtil.drawableToBitmap(SkinManager.getInstance().getDrawable(R.drawable.all_wave03_n));

        if (wave1Bitmap != null) {
            waveHeight = wave1Bitmap.getHeight();
            wave1Width = wave1Bitmap.getWidth();
        }
        if (wave2Bitmap != null) {
            wave2Width = wave2Bitmap.getWidth();
        }
        if (wave3Bitmap != null) {
            wave3Width = wave3Bitmap.getWidth();
        }
    }

    private ValueAnimator getTrancetAnimh() {
        // Runs 0 to 100 every 100 ms, repeating. Only updates above 80, the last fifth of each
        // cycle, advance the waves, so the steps per cycle depend on how many frames land there.
        ValueAnimator animator = ValueAnimator.ofInt(0, 100);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (value > 80) {
                    advanceWave();
                    invalidate();
                }
            }
        });
        animator.setDuration(100); // ms
        return animator;
    }

    /**
     * 重新设置bitmap，夜间、日间模式切换时需要
     */
    public void reloadBitmaps() {
        loadBitmaps();
    }

    public void setRadio(float radio) {
        // Values below 0.05 are raised to 0.05.
        this.radio = radio < 0.05 ? 0.05f : radio;
        radioChanged = true;
    }

    public void setPosition(int position) {
        this.position = position;
        positionChanged = true;
    }

    public void startAnimator() {
        // The isRunning guards make repeated start or stop calls no-ops.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void stopAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void advanceWave() {
        if (canvasWidth == 0) {
            canvasWidth = getWidth();
        }
        if (positionChanged) { // 设置高度为最高百分之95，最低百分之5
            // position maps linearly from 5% of viewHeight at 0 to 95% at 280. Example: viewHeight
            // 400 and position 140 give 20 + 360/280 × 140 = 200 px from the bottom.
            waveOffsetY = viewHeight * 0.05f + ((viewHeight * 0.9f) / 280) * position;
            positionChanged = false;
        }
        // Applied after position, so when both changed, the radio value wins.
        if (radioChanged) {
            waveOffsetY = viewHeight * radio;
            radioChanged = false;
        }
        offset1 -= STEP1;
        offset2 -= STEP2;
        offset3 += STEP3;
        // Each offset wraps by one bitmap width once a full width has scrolled past. Example: with
        // wave1Width 300, offset1 reaching −300 becomes 0, so the two drawn copies repeat without
        // a jump.
        if (wave1Width + offset1 <= 0) {
            offset1 = wave1Width + offset1;
        }
        if (wave2Width + offset2 <= 0) {
            offset2 = wave2Width + offset2;
        }
        if (-wave3Width + offset3 >= 0) {
            offset3 = -wave3Width + offset3;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top of the wave bitmaps, measured down from the view top.
        float offset = viewHeight - waveOffsetY;
        if (wave1Bitmap != null) {
            canvas.drawBitmap(wave1Bitmap, offset1, offset, paint);
            canvas.drawBitmap(wave1Bitmap, offset1 + wave1Width, offset, paint);
        }

        if (wave2Bitmap != null) {
            canvas.drawBitmap(wave2Bitmap, offset2, offset, paint);
            canvas.drawBitmap(wave2Bitmap, offset2 + wave2Width, offset, paint);
        }

        if (wave3Bitmap != null) {
            canvas.drawBitmap(wave3Bitmap, -wave3Width + offset3 + canvasWidth, offset, paint);// 第三波形初始位置在右边
            // Second copy one width further left, pairing with the first as waves 1 and 2 do.
            canvas.drawBitmap(wave3Bitmap, -wave3Width * 2 + offset3 + canvasWidth, offset, paint);
        }
        // Fills from one pixel above the bottom of wave 1's height down to the view bottom, so the
        // one-pixel overlap leaves no gap below the bitmaps.
        canvas.drawRect(0, offset + waveHeight - 1, canvasWidth, viewHeight, paint);
    }
}
