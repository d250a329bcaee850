/*
 * Wraps an AbsListView so it can take part in pull-to-refresh, placing the list inside a
 * FrameLayout that fills the remaining height of this view. The class installs itself as the
 * list's scroll listener and forwards each event to a single optional listener, so outside code
 * should register through setOnScrollListener here and not on the list. isReadyForPullStart and
 * isReadyForPullEnd tell the base class when a pull may begin, based on whether the list is
 * scrolled to its first or last item. The empty view is added to the same container so it covers
 * the list's area.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyViewMethodAccessor;

/**
 * 包装AbsListView
 *
 */
public abstract class PullToRefreshAnimationAdapterView<T extends AbsListView> extends PullToRefreshAnimationBase<T> implements
	AbsListView.OnScrollListener {

    private FrameLayout container;
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshAnimationAdapterView(Context context) {
        super(context);
        // Once the base constructor has run, the list's scroll events are routed through this
        // class; replacing the list's listener directly would stop the forwarding.
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAnimationAdapterView(Context context, int mode) {
        super(context, mode);
        refreshableView.setOnScrollListener(this);
    }

    public PullToRefreshAnimationAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
    }

    /**
     * These methods are final so subclasses cannot break the forwarding; with no listener set,
     * events are dropped.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public final void setEmptyView(View emptyView) {
        try {
            if (emptyView != null) {
                // A view can have only one parent, so the empty view is detached before it is
                // added to the container, or addView would throw.
                ViewParent newEmptyViewParent = emptyView.getParent();
                if (newEmptyViewParent != null && newEmptyViewParent instanceof ViewGroup) {
                    ((ViewGroup) newEmptyViewParent).removeView(emptyView);
                }

                container.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // A null emptyView skips the container step but is still passed to the list, clearing
            // any previous empty view. Any exception, such as a container not yet created, is
            // printed and ignored.
            if (refreshableView instanceof EmptyViewMethodAccessor) {
                ((EmptyViewMethodAccessor) refreshableView).setEmptyViewInternal(emptyView);
            } else {
                refreshableView.setEmptyView(emptyView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void initContentView(Context context, T contentView) {

        container = new FrameLayout(context);
        container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A height of 0 with weight 1 makes the container take all the space left by this view's
        // other children.
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isAtTop();
    }

    @Override
    public boolean isReadyForPullEnd() {
        return isAtBottom();
    }

    /**
     * Here it is determined whether the list is in its topmost state.<br/>
     * That is whether the first item is at the very top.
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    private boolean isAtTop() {
        // An empty list counts as being at the top, so a pull can start with no items.
        if (refreshableView.getCount() == 0) {
            return true;
        } else if (refreshableView.getFirstVisiblePosition() == 0) {
            View view = refreshableView.getChildAt(0);

            if (view != null) {
                // This is true only while the first item's top edge is not above the list's top.
                // For example, after a 10 px scroll the child's top becomes -10 and this returns
                // false.
                return view.getTop() >= refreshableView.getTop();
            }
        }

        return false;
    }

    /**
     * Here it is determined whether the list is in its bottom-most state.<br/>
     * That is whether the last item is at the very bottom.
     *
     * @return
     */
    private boolean isAtBottom() {
        int count = refreshableView.getCount();
        int position = refreshableView.getLastVisiblePosition();

        if (count == 0) {
            return true;
        } else if (position == count - 1) {
            // Child views are indexed from the first visible item. For example, with 50 items and
            // items 42 to 49 visible, the last item is child 7.
            int lastItemPosition = position - refreshableView.getFirstVisiblePosition();

            View lastItemView = refreshableView.getChildAt(lastItemPosition);
            if (lastItemView != null) {
                // This is true when the last item's bottom edge does not go past the list's bottom
                // edge, meaning the item is fully shown.
                return lastItemView.getBottom() <= refreshableView.getBottom();
            }
        }

        return false;
    }
}
