package com.oblatia.message.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的列表：向左拖动一行露出菜单按钮，点按钮回调 OnMenuItemClickListener
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @param position 行的位置
         * @param index    按钮的序号
         * @return 为真时不收起菜单
         */
        boolean onMenuItemClick(View v, int position, SwipeMenu menu, int index);
    }

    private static final int ANIMATION_DURATION = 200;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private SwipeMenuAdapter.OnItemViewCreateListener itemViewCreateListener;
    private boolean swipeEnable = true;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnItemViewCreateListener(SwipeMenuAdapter.OnItemViewCreateListener listener) {
        this.itemViewCreateListener = listener;
        if (getAdapter() instanceof SwipeMenuAdapter) {
            ((SwipeMenuAdapter) getAdapter()).setOnItemViewCreateListener(listener);
        }
    }

    public void setSwpieEnable(boolean enable) {
        this.swipeEnable = enable;
        if (!enable && openLayout != null) {
            openLayout.closeMenu(ANIMATION_DURATION);
            openLayout = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        SwipeMenuAdapter wrapper = new SwipeMenuAdapter(adapter, menuCreator, new SwipeMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
                boolean keepOpen = false;
                if (menuItemClickListener != null) {
                    keepOpen = menuItemClickListener.onMenuItemClick(layout, layout.getPosition(), menu, index);
                }
                if (!keepOpen) {
                    layout.closeMenu(ANIMATION_DURATION);
                }
            }
        });
        wrapper.setOnItemViewCreateListener(itemViewCreateListener);
        super.setAdapter(wrapper);
    }

    /**
     * 打开某一行的菜单
     */
    public void openMenu(int position, int duration) {
        SwipeMenuLayout layout = layoutAt(position);
        if (layout != null) {
            layout.openMenu(duration);
            openLayout = layout;
        }
    }

    public void closeMenu(int position, int duration) {
        SwipeMenuLayout layout = layoutAt(position);
        if (layout != null) {
            layout.closeMenu(duration);
        }
    }

    private SwipeMenuLayout layoutAt(int position) {
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private SwipeMenuLayout layoutAtPoint(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        return position == INVALID_POSITION ? null : layoutAt(position);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    touchLayout = layoutAtPoint(downX, downY);
                    if (openLayout != null && openLayout != touchLayout) {
                        openLayout.closeMenu(ANIMATION_DURATION);
                        openLayout = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startsDrag(ev)) {
                        dragging = true;
                        return true;
                    }
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 横向移过 touchSlop 且多于纵向时开始拖动这一行
     */
    private boolean startsDrag(MotionEvent ev) {
        float dx = downX - ev.getX();
        float dy = Math.abs(ev.getY() - downY);
        return touchLayout != null && touchLayout.isSwipeEnable() && Math.abs(dx) > touchSlop && Math.abs(dx) > dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 没有行内视图接下按下时，之后的移动不再经过 onInterceptTouchEvent：在这里开始拖动，列表自己的点按和长按取消
        if (swipeEnable && !dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(ev)) {
            dragging = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragging && touchLayout != null) {
            int base = touchLayout.isOpen() && openLayout == touchLayout ? touchLayout.getMenuWidth() : 0;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    touchLayout.dragTo(base + (int) (downX - ev.getX()));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchLayout.release(ANIMATION_DURATION);
                    openLayout = touchLayout.getScrollX() > touchLayout.getMenuWidth() / 2 ? touchLayout : null;
                    dragging = false;
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
