package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Overlay of the trimmer's thumbnail strip: shades the parts outside the selected slice (percent
 * of the width) and, while playing, draws the play marker at a fraction of the width.
 */
public class VideoSliceSeekBar extends View {

    private final Paint shadePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int sliceLow = 0;
    private int sliceHigh = 100;
    private int progressMinDiff;
    private float frameProgress;
    private boolean playing;
    private boolean sliceBlocked;
    private boolean active = true;

    public VideoSliceSeekBar(Context context) {
        this(context, null);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        markerPaint.setColor(Color.WHITE);
        markerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
    }

    /** Low and high in percent; the slice is kept at least progressMinDiff wide. */
    public void setSliceRange(int low, int high) {
        sliceLow = Math.max(0, Math.min(100, low));
        sliceHigh = Math.max(sliceLow + progressMinDiff, Math.min(100, high));
        invalidate();
    }

    public void setProgressMinDiff(int minDiff) {
        progressMinDiff = Math.max(0, Math.min(100, minDiff));
    }

    public void setFrameProgress(float fraction) {
        frameProgress = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** A blocked bar ignores touches, so they reach the views below it. */
    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    /** An inactive bar draws nothing (the trimmer is closing). */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !sliceBlocked && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!active) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float low = w * sliceLow / 100f;
        float high = w * sliceHigh / 100f;
        canvas.drawRect(0, 0, low, h, shadePaint);
        canvas.drawRect(high, 0, w, h, shadePaint);
        if (playing) {
            float x = w * frameProgress;
            canvas.drawLine(x, 0, x, h, markerPaint);
        }
    }
}
