package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header (or footer) of a pull-to-refresh view. The pull view moves it through its states:
 * pull, release to refresh, refreshing, reset; subclasses draw each state in the on... hooks.
 */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        onReset();
    }

    public void pullToRefresh() {
        onPullToRefresh();
    }

    public void releaseToRefresh() {
        onReleaseToRefresh();
    }

    public void refreshing() {
        onRefreshing();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    /** Puts the layout back as it was built. */
    public void restoreLayout() {
        reset();
    }

    public void onReset() {
    }

    public void onPullToRefresh() {
    }

    public void onReleaseToRefresh() {
    }

    public void onRefreshing() {
    }

    public void onRefreshComplete() {
    }

    /** How far the layout must be pulled before a release refreshes. */
    public int getScrollMiniHeight() {
        return getHeight();
    }

    /** How far it can be pulled at most. */
    public int getScrollMaxHeight() {
        return getHeight() * 3;
    }

    public void setPullLabel(String pullLabel) {
    }

    public void setReleaseLabel(String releaseLabel) {
    }

    public void setRefreshingLabel(String refreshingLabel) {
    }

    /** A layout that shows the time of the last refresh shows or hides it (the default shows none). */
    public void setRefreshingTimeVisibility(int visibility) {
    }

    public void setTextColor(int color) {
    }
}
