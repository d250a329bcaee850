package com.quavolix.frescopainter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture view that zooms: a double tap switches between the fitted size and 2.5 times, and a
 * drag moves the zoomed picture. Single taps and long presses go to the drawee listeners.
 */
public class FrescoZoomView extends FrescoImageView {

    private static final float ZOOM = 2.5f;
    private GestureDetector detector;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public FrescoZoomView(Context context) {
        super(context);
        init(context);
    }

    public FrescoZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrescoZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) clickListener.onClick(FrescoZoomView.this);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) longClickListener.onLongClick(FrescoZoomView.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean zoomed = getScaleX() > 1f;
                float s = zoomed ? 1f : ZOOM;
                setScaleX(s);
                setScaleY(s);
                if (zoomed) {
                    setTranslationX(0);
                    setTranslationY(0);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScaleX() <= 1f) return false;
                float maxX = getWidth() * (getScaleX() - 1) / 2;
                float maxY = getHeight() * (getScaleY() - 1) / 2;
                setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() - dx)));
                setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() - dy)));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void setOnDraweeClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnLongDraweeClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }
}
