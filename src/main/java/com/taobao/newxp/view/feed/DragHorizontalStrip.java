/*
 * Decides, while a touch gesture is dispatched, whether a parent may take it over. Movement on
 * each axis is summed from ACTION_DOWN. Until either sum passes the touch slop, the parent is told
 * not to intercept, so a short touch stays with this strip and its click handling. After that, the
 * strip keeps the gesture only while horizontal travel dominates.
 */
package com.taobao.newxp.view.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 处理嵌套横向拖动
 * 
 */
public class DragHorizontalStrip extends ItemClickStrip {

    public DragHorizontalStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field initializer of 10 runs after super() and before this line, so the device's
        // scaled slop always replaces it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int touchSlop = 10;
    private float totalDeltaY;
    private float totalDeltaX;
    private float lastY;
    private float lastX;
    private boolean isDragging = false;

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
                // Accumulated travel is cleared when a gesture starts and when it ends with ACTION_UP.
                totalDeltaY = totalDeltaX = 0;
                isDragging = false;
                return super.dispatchTouchEvent(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                isDragging = false;

                // Absolute deltas are summed, so back-and-forth motion still adds travel.
                totalDeltaY += Math.abs(lastY - ev.getY());
                totalDeltaX += Math.abs(lastX - ev.getX());
                lastY = ev.getY();
                lastX = ev.getX();

                if (totalDeltaX > touchSlop && totalDeltaX > totalDeltaY) {
                    isDragging = true;
                } else {
                    isDragging = false;
                }
                // Example with a slop of 16: four moves of 5 px across and 2 px down give 20
                // against 8, so isDragging is true and the parent is barred from intercepting.
                // Until either sum passes 16, the parent is barred anyway.
                if (totalDeltaY > touchSlop || totalDeltaX > touchSlop) {
                    requestDisallowInterceptTouchEvent(isDragging);
                } else {
                    requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }

        }
        // Actions other than down, up and move pass through without touching the tracked state.
        return super.dispatchTouchEvent(ev);
    }

}
