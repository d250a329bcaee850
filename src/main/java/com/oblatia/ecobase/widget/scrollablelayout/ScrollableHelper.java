package com.oblatia.ecobase.widget.scrollablelayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Knows the scrolling view of the page in front (the container) and whether it is at its top,
 * for a ScrollableLayout that scrolls its header away before the page scrolls.
 */
public class ScrollableHelper {

    /**
     * A page that has a scrolling view.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public void setScrollableContainer(ScrollableContainer container) {
        setCurrentScrollableContainer(container);
    }

    public ScrollableContainer getCurrentScrollableContainer() {
        return container;
    }

    public View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    /**
     * The page's scrolling view is at its top (a page without one counts as at the top).
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            View first = list.getChildAt(0);
            return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
        }
        if (view instanceof RecyclerView || view instanceof ScrollView || view instanceof WebView) {
            return !view.canScrollVertically(-1);
        }
        return !view.canScrollVertically(-1);
    }

    /**
     * Scrolls the page's view by dy pixels (a fling the header did not use up).
     */
    public void scrollContentBy(int dy) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollBy(0, dy);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(dy, 0);
        } else if (view != null) {
            view.scrollBy(0, dy);
        }
    }
}
