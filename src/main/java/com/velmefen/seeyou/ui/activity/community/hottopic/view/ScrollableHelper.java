package com.velmefen.seeyou.ui.activity.community.hottopic.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 找出当前页可滚动的视图，判断它是否已滚到顶
 */
public class ScrollableHelper {

    /**
     * 提供可滚动视图的页面
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    public View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    /**
     * 当前页已在顶部（没有可滚动视图时也算在顶部）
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
        if (view instanceof ScrollView) {
            return view.getScrollY() <= 0;
        }
        return !view.canScrollVertically(-1);
    }
}
