package com.quavolix.news.view.subject;

import android.view.View;
import android.widget.AbsListView;

/**
 * 专题页：记下当前页（ViewPager 当前的子页）里可滚动的那个 View，判断它是否已滚到顶
 */
public class SubjectScrollableHelper {

    /**
     * 子页：给出自己可滚动的 View
     */
    public interface ScrollableContainer {
        View k();
    }

    private ScrollableContainer currentContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.currentContainer = container;
    }

    public View getScrollableView() {
        return currentContainer == null ? null : currentContainer.k();
    }

    /**
     * 当前页的列表是否在最顶上（没有当前页时算在顶上）
     */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return true;
            }
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return !view.canScrollVertically(-1);
    }
}
