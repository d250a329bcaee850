package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 投票结果的横条：按比例（0~1）从左画到右。
 */
public class HistogramVoteProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public HistogramVoteProgressView(Context context) {
        this(context, null);
    }

    public HistogramVoteProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF5073);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTargetPercent(Float percent) {
        this.percent = percent == null ? 0f : Math.max(0f, Math.min(1f, percent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
    }
}
