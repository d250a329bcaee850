/*
 * Applies the same nested-drag rule as the horizontal strip, but to a pager. Travel on each axis
 * is summed from ACTION_DOWN. The parent is kept from intercepting until either sum passes the
 * touch slop, and after that only while horizontal travel exceeds both the slop and the vertical
 * sum. A separate flag gates scrollTo, so the pager moves only after setScrollAble(true).
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 处理嵌套拖动
 * <p/>
 */
public class DragViewPager extends ItemClickViewPager {

    public DragViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Both constructors replace this value with the scaled slop, because field initializers run
     * before the constructor body.
     */
    private int touchSlop = 10;
    private float totalDeltaY;
    private float totalDeltaX;
    private float lastY;
    private float lastX;
    private boolean isDragging = false;


    /**
     * Defaults to false, so every scrollTo call is ignored until setScrollAble(true) is called.
     */
    private boolean scrollAble;

    public void setScrollAble(boolean scrollAble) {
        this.scrollAble = scrollAble;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (scrollAble) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastY = ev.getY();
                lastX = ev.getX();
                totalDeltaY = totalDeltaX = 0;
                isDragging = false;
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_UP: {
                lastY = lastX = 0;
                totalDeltaY = totalDeltaX = 0;
                isDragging = false;
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                isDragging = false;

                totalDeltaY += Math.abs(lastY - ev.getY());
                totalDeltaX += Math.abs(lastX - ev.getX());
                lastY = ev.getY();
                lastX = ev.getX();
                if (totalDeltaX > touchSlop && totalDeltaX > totalDeltaY) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
                // Example with slop 16: summed travel of 20 down and 10 across leaves isDragging
                // false. The parent is then allowed to intercept and can take the vertical scroll.
                if (totalDeltaY > touchSlop || totalDeltaX > touchSlop) {
                    requestDisallowInterceptTouchEvent(isDragging);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }

        }
        return super.dispatchTouchEvent(ev);
    }


}
