/*
 * A RecyclerView that, once a nest parent is set, stops that parent from intercepting touches at
 * each down event. During moves the parent stays blocked only while the gesture has travelled more
 * horizontally than vertically. A cancel hands interception back to the parent. Scrolling itself
 * stays with RecyclerView, since the super result is always returned.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class BetterRecyclerView extends RecyclerView {
    private float downX;
    private float downY;
    /**
     * Optional parent whose interception is toggled; while it is null, onInterceptTouchEvent only
     * records the down position and defers to RecyclerView.
     */
    private ViewGroup    nestParent;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNestParent(ViewGroup nestParent) {
        this.nestParent = nestParent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                // 请求PARENT不要拦截事件
                if (null != nestParent) {
                    nestParent.requestDisallowInterceptTouchEvent(true);

                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY();
                float moveX = ev.getX();
                // Compares total travel since the down event, not the last step: a finger that
                // went 30 px right and 10 px down counts as horizontal, so the parent stays
                // blocked.
                if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                    //请求PARENT不要拦截事件
                    if (null != nestParent) {
                        nestParent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    //允许PARENT拦截事件
                    if (null != nestParent) {
                        nestParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (null != nestParent) {
                    nestParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
