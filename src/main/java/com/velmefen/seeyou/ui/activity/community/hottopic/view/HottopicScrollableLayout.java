package com.velmefen.seeyou.ui.activity.community.hottopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 上下两段的布局：第一个子视图是头部，先随手指滚走（最多滚到只剩标题栏），
 * 之后的滚动交给当前页的列表；列表在顶部时下拉又把头部拉回来。
 */
public class HottopicScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final ScrollableHelper helper = new ScrollableHelper();
    private OnScrollListener onScrollListener;
    private int maxY;
    private int minY;
    private float lastY;
    private boolean dragging;

    public HottopicScrollableLayout(Context context) {
        this(context, null);
    }

    public HottopicScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** 头部不滚走的部分（像素），如标题栏 */
    public void setMinY(int minY) {
        this.minY = minY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, header.getMeasuredHeight() - minY);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                int current = getScrollY();
                boolean headerCanScrollUp = dy > 0 && current < maxY;
                boolean headerCanScrollDown = dy < 0 && current > 0 && helper.isTop();
                if (headerCanScrollUp || headerCanScrollDown) {
                    dragging = true;
                    scrollBy(0, (int) dy);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
        if (onScrollListener != null) {
            onScrollListener.onScroll(target, maxY);
        }
    }

    public boolean isDragging() {
        return dragging;
    }
}
