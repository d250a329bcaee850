package com.oblatia.ecobase.widget.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child (the header) scrolls away before the page below scrolls: a
 * drag up first moves the layout until the header is gone, and a drag down moves it back once the
 * page's scrolling view (from the helper) is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    /** Hears the scroll of the header: y of maxY. */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean dispatchingCancel;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public int getMaxY() {
        return maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
    }

    /** The header is fully shown. */
    public boolean isAtTop() {
        return getScrollY() <= 0;
    }

    /** The header is fully scrolled away. */
    public boolean isHeaderGone() {
        return getScrollY() >= maxY;
    }

    /** A pull-to-refresh may start: the header is shown and the page is at its top. */
    public boolean canPullToRefresh() {
        return isAtTop() && helper.isTop();
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, clamped);
        if (onScrollListener != null) {
            onScrollListener.onScroll(clamped, maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - y;
                lastY = y;
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    boolean up = dy > 0;
                    if ((up && !isHeaderGone()) || (!up && !isAtTop() && helper.isTop())) {
                        scrollBy(0, (int) dy);
                        if (!dispatchingCancel) {
                            dispatchingCancel = true;
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (dispatchingCancel) {
                    dispatchingCancel = false;
                    return true;
                }
                break;
            default:
                break;
        }
        if (dispatchingCancel && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // the page lost the gesture to the header; give it a fresh down to take it back
            dispatchingCancel = false;
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.dispatchTouchEvent(down);
            down.recycle();
        }
        return super.dispatchTouchEvent(ev);
    }
}
