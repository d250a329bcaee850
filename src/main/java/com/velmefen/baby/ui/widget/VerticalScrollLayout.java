package com.velmefen.baby.ui.widget;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets the user drag its content up or down to close a full-screen viewer: the content follows
 * the finger and the listener gets a fading alpha; released beyond a quarter of the height it
 * exits, otherwise the content springs back.
 */
public class VerticalScrollLayout extends FrameLayout {

    public interface VerticalScrollListener {
        void onScrollStart();

        /** 1 when the content is in place, down to 0 when dragged half the height away. */
        void onScrollChanged(@FloatRange(from = 0.0, to = 1.0) float alpha);

        void onScrollRestore();

        void onScrollExit();
    }

    private final int touchSlop;
    private VerticalScrollListener listener;
    private float downX, downY;
    private boolean dragging;

    public VerticalScrollLayout(Context context) {
        this(context, null);
    }

    public VerticalScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVerticalScrollListener(VerticalScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (ev.getPointerCount() == 1 && dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    if (listener != null) {
                        listener.onScrollStart();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null || !dragging) {
            return super.onTouchEvent(ev);
        }
        float offset = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                notifyAlpha(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(offset) > getHeight() / 4f) {
                    if (listener != null) {
                        listener.onScrollExit();
                    }
                } else {
                    content.animate().translationY(0).setDuration(200).start();
                    notifyAlpha(0);
                    if (listener != null) {
                        listener.onScrollRestore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void notifyAlpha(float offset) {
        if (listener != null && getHeight() > 0) {
            listener.onScrollChanged(Math.max(0f, 1f - Math.abs(offset) / (getHeight() / 2f)));
        }
    }
}
