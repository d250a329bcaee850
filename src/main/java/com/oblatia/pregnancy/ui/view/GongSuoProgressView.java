package com.oblatia.pregnancy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * 数宫缩的计时圈：外圈每分钟转一周（360步，updateProgress走一步），中间显示已持续的时间（tickCounter加一秒）。
 * 两个计时线程在后台调用，所以只用postInvalidate刷新。
 * setBreak(true)停止走圈；setStrStartEmpty(true)清零，下一次从头显示。
 */
public class GongSuoProgressView extends View {

    private static final int STEPS = 360;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private volatile int progress = 0;
    private volatile int counter = 0;
    private volatile boolean broken = true;
    private volatile boolean startEmpty = true;

    public GongSuoProgressView(Context context) {
        this(context, null);
    }

    public GongSuoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(0xFFF3D5DC);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF5073);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(32 * density);
    }

    /**
     * 外圈走一步，满一周后从头开始
     */
    public void updateProgress() {
        if (broken) {
            return;
        }
        progress = (progress + 1) % (STEPS + 1);
        postInvalidate();
    }

    /**
     * 持续时间加一秒
     */
    public void tickCounter() {
        if (broken) {
            return;
        }
        startEmpty = false;
        counter++;
        postInvalidate();
    }

    /**
     * 已持续的秒数
     */
    public int getCounter() {
        return counter;
    }

    public void setBreak(boolean broken) {
        this.broken = broken;
        postInvalidate();
    }

    public void setStrStartEmpty(boolean empty) {
        startEmpty = empty;
        if (empty) {
            counter = 0;
            progress = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        canvas.drawArc(arcRect, -90, progress * 360f / STEPS, false, progressPaint);
        String text = startEmpty ? "00:00" : String.format(Locale.CHINA, "%02d:%02d", counter / 60, counter % 60);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
