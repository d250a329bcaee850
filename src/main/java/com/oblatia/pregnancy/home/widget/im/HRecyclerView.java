package com.oblatia.pregnancy.home.widget.im;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页横向的日期条：选中的一项居中并高亮；手动滑动停下后，居中的那一项成为选中项并通知监听
 */
public class HRecyclerView extends RecyclerView {

    public interface HRecyclerListener {
        /**
         * 滑动停下后选中了 position
         */
        void onItemSelected(int position);
    }

    private LinearLayoutManager layoutManager;
    private HRecyclerListener hRecyclerListener;
    private int selectedPosition = -1;
    private boolean userScrolling;

    public HRecyclerView(Context context) {
        this(context, null);
    }

    public HRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                } else if (newState == SCROLL_STATE_IDLE && userScrolling) {
                    userScrolling = false;
                    int center = findCenterPosition();
                    if (center >= 0) {
                        selectPosition(center);
                        if (hRecyclerListener != null) {
                            hRecyclerListener.onItemSelected(center);
                        }
                    }
                }
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setSelected(getChildAdapterPosition(view) == selectedPosition);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void sethRecyclerListener(HRecyclerListener listener) {
        this.hRecyclerListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 选中 position，把它滚到中间并高亮
     */
    public void selectPosition(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        selectedPosition = position;
        View child = getChildAt(0);
        int itemWidth = child != null ? child.getWidth() : 0;
        layoutManager.scrollToPositionWithOffset(position, Math.max(0, (getWidth() - itemWidth) / 2));
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setSelected(getChildAdapterPosition(view) == position);
        }
    }

    /**
     * 离中线最近的一项
     */
    private int findCenterPosition() {
        int center = getWidth() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int distance = Math.abs((view.getLeft() + view.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(view);
            }
        }
        return best;
    }
}
