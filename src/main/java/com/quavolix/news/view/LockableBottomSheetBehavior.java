/*
 * Bottom-sheet behavior with a lock flag. While setLocked(true) is in effect, each overridden
 * touch and nested-scroll callback returns false or does nothing, so the sheet neither drags nor
 * follows scrolling content. When unlocked, each call goes straight to BottomSheetBehavior.
 */
package com.quavolix.news.view;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以加锁的Behavior
 */
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V>
{

    /**
     * Starts unlocked and is read on every callback, so toggling it takes effect from the next
     * event.
     */
    private boolean locked = false;

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * No-argument form, for creating the behavior in code rather than from layout attributes.
     */
    public LockableBottomSheetBehavior()
    {
        super();
    }

    /**
     * Locking mid-gesture stops forwarding the remaining events of that gesture to the superclass.
     */
    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev)
    {
        return locked ? false : super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event)
    {
        return locked ? false : super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, V child, View directTargetChild, View target, int axes)
    {
        // Refusing the nested scroll here keeps the pre-scroll and stop callbacks from running for
        // that scroll. Their own checks cover a lock that is set while a scroll is already under
        // way.
        return locked ? false : super.onStartNestedScroll(parent, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, V child, View target, int dx, int dy, int[] consumed)
    {
        if (!locked)
        {
            super.onNestedPreScroll(parent, child, target, dx, dy, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout parent, V child, View target)
    {
        if (!locked)
            super.onStopNestedScroll(parent, child, target);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, float velocityX, float velocityY)
    {
        // Returning false leaves the fling to the scrolling child, so the sheet does not settle
        // from it.
        return locked ? false : super.onNestedPreFling(coordinatorLayout, child, directTargetChild, velocityX, velocityY);
    }
}
