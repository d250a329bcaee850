package com.velmefen.seeyou.ui.activity.community.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 表情雨：一批表情图片从顶部落下，落出屏幕后结束。
 */
public class EmoticonRainView extends View {

    /**
     * 一场表情雨的设置
     */
    public static class Conf {
        final List<Bitmap> bitmaps;
        final int count;
        final long duration;

        private Conf(Builder builder) {
            this.bitmaps = builder.bitmaps;
            this.count = builder.count;
            this.duration = builder.duration;
        }

        public static class Builder {
            private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
            private int count = 30;
            private long duration = 3000;

            public Builder setBitmaps(List<Bitmap> bitmaps) {
                if (bitmaps != null) {
                    this.bitmaps = bitmaps;
                }
                return this;
            }

            public Builder setCount(int count) {
                this.count = count;
                return this;
            }

            public Builder setDuration(long duration) {
                this.duration = duration;
                return this;
            }

            public Conf build() {
                return new Conf(this);
            }
        }
    }

    private static class Drop {
        Bitmap bitmap;
        float x;
        float startY;
        float speed;
    }

    private final List<Drop> drops = new ArrayList<Drop>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public EmoticonRainView(Context context) {
        this(context, null);
    }

    public EmoticonRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Conf conf) {
        stop();
        if (conf == null || conf.bitmaps.isEmpty() || getWidth() == 0) {
            return;
        }
        Random random = new Random();
        for (int i = 0; i < conf.count; i++) {
            Drop drop = new Drop();
            drop.bitmap = conf.bitmaps.get(random.nextInt(conf.bitmaps.size()));
            drop.x = random.nextInt(Math.max(1, getWidth() - drop.bitmap.getWidth()));
            drop.startY = -drop.bitmap.getHeight() - random.nextInt(Math.max(1, getHeight() / 2));
            drop.speed = 1f + random.nextFloat();
            drops.add(drop);
        }
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(conf.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
                if (progress >= 1f) {
                    drops.clear();
                }
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        drops.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float distance = getHeight() * 1.5f * progress;
        for (Drop drop : drops) {
            canvas.drawBitmap(drop.bitmap, drop.x, drop.startY + distance * drop.speed, paint);
        }
    }
}
