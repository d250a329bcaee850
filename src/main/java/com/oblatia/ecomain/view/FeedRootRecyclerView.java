/*
 * A RecyclerView that stops intercepting once a gesture has moved sideways past the touch slop and
 * more horizontally than vertically, leaving such swipes to its children, and that can scroll an
 * item to the top.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class FeedRootRecyclerView extends RecyclerView {
    private float downX;
    private float downY;
    /**
     * Minimum travel before a move counts as a swipe, taken from the system's scaled value.
     */
    private final int touchSlop;
    public FeedRootRecyclerView(Context context) {
        this(context, null);
    }

    public FeedRootRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRootRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                final float diffX = Math.abs(moveX - downX);
                final float diffY = Math.abs(moveY - downY);
                // 横向滑动时不拦截，交给子view处理
                if (diffX > touchSlop) {
                    // Total travel from the down point is compared: with a slop of 8, moving 20
                    // right and 5 down returns false, while 20 right and 30 down goes to
                    // RecyclerView.
                    if(diffX>diffY)return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Brings the item at position to the top of the list (a linear list), or into view.
     */
    public void scrollToItem(int position) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Linear managers, grid ones included since they extend it, get offset 0 and put the item
        // at the top edge; other managers only bring it into view.
        if (manager instanceof android.support.v7.widget.LinearLayoutManager) {
            ((android.support.v7.widget.LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
