package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh over a list or grid: it can be pulled down when the first item shows at its
 * top, and up when the last item shows at its bottom. Scrolls are handed on to the caller's
 * listener; an empty view is shown in place of the list while it has no items.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener onScrollListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;
    private View emptyView;
    private FrameLayout refreshableViewHolder;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
        getRefreshableView().setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    /**
     * The list sits in a frame, so that an empty view can be laid over it.
     */
    @Override
    protected void addRefreshableView(Context context, T refreshableView) {
        refreshableViewHolder = new FrameLayout(context);
        refreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        addView(refreshableViewHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLastItemVisibleListener != null) {
            lastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Shows the view in place of the list while the list is empty; null removes it.
     */
    public void setEmptyView(View newEmptyView) {
        if (emptyView != null) {
            refreshableViewHolder.removeView(emptyView);
        }
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            refreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
        }
        T list = getRefreshableView();
        if (list instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) list).setEmptyViewInternal(newEmptyView);
        } else {
            list.setEmptyView(newEmptyView);
        }
        emptyView = newEmptyView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        if (list.getCount() == 0) {
            return true;
        }
        if (list.getFirstVisiblePosition() == 0) {
            View first = list.getChildAt(0);
            return first == null || first.getTop() >= list.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        int last = list.getLastVisiblePosition();
        if (last >= count - 1) {
            View lastView = list.getChildAt(last - list.getFirstVisiblePosition());
            return lastView == null || lastView.getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return false;
    }

    @Override
    protected View createCustomView(Context context) {
        return null;
    }

    @Override
    public boolean isCustomViewEnabled() {
        return false;
    }
}
