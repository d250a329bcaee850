package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A row whose content (first child) can be swiped left to show an action (second child, a delete
 * button) laid beyond its right edge. The listener hears when it opens or closes; the two click
 * listeners are the content's and the action's.
 */
public class OverWidthSwipeView extends ViewGroup {

    /** Hears the row open (true) or close. */
    public interface OnStateChangeListener {
        void onStateChanged(boolean isOpen);
    }

    private View contentView;
    private View actionView;
    private boolean opened;
    private float downX;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    private OnStateChangeListener stateChangeListener;

    public OverWidthSwipeView(Context context) {
        this(context, null);
    }

    public OverWidthSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        actionView = getChildCount() > 1 ? getChildAt(1) : null;
    }

    public View getContentView() {
        return contentView;
    }

    public View getActionView() {
        return actionView;
    }

    public OverWidthSwipeView setOnStateChangedListener(OnStateChangeListener listener) {
        this.stateChangeListener = listener;
        return this;
    }

    public OverWidthSwipeView setContentViewListener(OnClickListener listener) {
        if (contentView != null) {
            contentView.setOnClickListener(listener);
        }
        return this;
    }

    public OverWidthSwipeView setActionViewListener(OnClickListener listener) {
        if (actionView != null) {
            actionView.setOnClickListener(listener);
        }
        return this;
    }

    public OverWidthSwipeView setContentViewLongPressListener(OnLongClickListener listener) {
        if (contentView != null) {
            contentView.setOnLongClickListener(listener);
        }
        return this;
    }

    public boolean isOpen() {
        return opened;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        setOpened(true);
    }

    public void close() {
        setOpened(false);
    }

    /** Closes at once, telling no one (a recycled row). */
    public void resetState() {
        opened = false;
        scrollTo(0, 0);
    }

    private int actionWidth() {
        return actionView == null ? 0 : actionView.getMeasuredWidth();
    }

    private void setOpened(boolean open) {
        scrollTo(open ? actionWidth() : 0, 0);
        if (open != opened) {
            opened = open;
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(open);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            measureChild(contentView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = contentView.getMeasuredHeight();
        }
        if (actionView != null) {
            measureChild(actionView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (contentView != null) {
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        }
        if (actionView != null) {
            actionView.layout(width, 0, width + actionView.getMeasuredWidth(), actionView.getMeasuredHeight());
        }
        scrollTo(opened ? actionWidth() : 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                int x = (int) Math.max(0, Math.min(actionWidth(), getScrollX() + dx));
                scrollTo(x, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOpened(getScrollX() > actionWidth() / 2);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
