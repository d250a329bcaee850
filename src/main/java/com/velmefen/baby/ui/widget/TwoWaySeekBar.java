package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmefen.baby.ui.R;

/**
 * Seek bar with a start and an end thumb, both in percent (0 to 100) of its width; the thumbs
 * stay at least minDiff percent apart. shapeStatus in onRangeChanged: 1 start thumb moving, 2 end
 * thumb moving, 3 start thumb released, 4 end thumb released.
 */
public class TwoWaySeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onRangeChanged(TwoWaySeekBar seekBar, double minValue, double maxValue, int shapeStatus);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    private static final int NONE = 0, LOW = 1, HIGH = 2;

    private final Bitmap thumb;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progressLow = 0;
    private double progressHigh = 100;
    private int minDiff;
    private int dragging = NONE;
    private OnSeekBarChangeListener listener;

    public TwoWaySeekBar(Context context) {
        this(context, null);
    }

    public TwoWaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon_vedio_tailoring);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(4);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMinDiff(int minDiff) {
        this.minDiff = Math.max(0, Math.min(100, minDiff));
    }

    public double getProgressLow() {
        return progressLow;
    }

    public double getProgressHigh() {
        return progressHigh;
    }

    private int thumbWidth() {
        return thumb != null ? thumb.getWidth() : 0;
    }

    private float toX(double progress) {
        return (float) (thumbWidth() / 2f + (getWidth() - thumbWidth()) * progress / 100d);
    }

    private double toProgress(float x) {
        int track = getWidth() - thumbWidth();
        if (track <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(100, (x - thumbWidth() / 2f) * 100d / track));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = thumb != null ? thumb.getHeight() : 0;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float low = toX(progressLow);
        float high = toX(progressHigh);
        canvas.drawLine(low, 2, high, 2, framePaint);
        canvas.drawLine(low, getHeight() - 2, high, getHeight() - 2, framePaint);
        if (thumb != null) {
            canvas.drawBitmap(thumb, low - thumbWidth() / 2f, 0, null);
            canvas.drawBitmap(thumb, high - thumbWidth() / 2f, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dLow = Math.abs(x - toX(progressLow));
                float dHigh = Math.abs(x - toX(progressHigh));
                if (Math.min(dLow, dHigh) > thumbWidth()) {
                    return false;
                }
                dragging = dLow <= dHigh ? LOW : HIGH;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != NONE) {
                    moveThumb(toProgress(x));
                    notifyRange(dragging);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != NONE) {
                    notifyRange(dragging + 2);
                    dragging = NONE;
                    if (listener != null) {
                        listener.onStopTrackingTouch();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(double progress) {
        if (dragging == LOW) {
            progressLow = Math.min(progress, progressHigh - minDiff);
        } else {
            progressHigh = Math.max(progress, progressLow + minDiff);
        }
        invalidate();
    }

    private void notifyRange(int shapeStatus) {
        if (listener != null) {
            listener.onRangeChanged(this, progressLow, progressHigh, shapeStatus);
        }
    }
}
