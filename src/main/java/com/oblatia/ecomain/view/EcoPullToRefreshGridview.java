/*
 * Wraps a StickyGridHeadersGridView in the pull-to-refresh base, building it as the refreshable
 * view and keeping a reference to it. Each constructor keeps scrolling allowed during refresh, no
 * custom view is supplied, and context-menu info comes from the grid.
 */
package com.oblatia.ecomain.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.oblatia.ecomain.stickygridheaders.StickyGridHeadersGridView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh wrapper around a StickyGridHeadersGridView. isReadyForPullStart() stays false until
 * setPullDownToRefreshEnabled(true) is called.
 */
public class EcoPullToRefreshGridview extends PullToRefreshAdapterViewBase<StickyGridHeadersGridView> {
    /**
     * Set by createGridView and cleared by releaseGridView.
     */
    private StickyGridHeadersGridView gridView;
    // 是否监听下拉刷新
    private boolean pullDownEnabled = false;

    public EcoPullToRefreshGridview(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public EcoPullToRefreshGridview(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public EcoPullToRefreshGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected StickyGridHeadersGridView buildRefreshableView(Context context, AttributeSet attrs) {
        // The base calls this to make its inner view; delegating gives the grid the list id.
        return createGridView(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Any exception while drawing children is printed and swallowed, so the frame may be drawn
        // partly instead of crashing.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createCustomView(Context context) {
        return null;
    }

    @Override
    public boolean isCustomViewEnabled() {
        return false;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return getRefreshableView().getContextMenuInfo();
    }

    protected final StickyGridHeadersGridView createGridView(Context context, AttributeSet attrs) {
        // The grid receives the wrapper's attrs and takes android.R.id.list as its id.
        gridView = new StickyGridHeadersGridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    public void releaseGridView() {
        try {
            gridView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Even when enabled, the base still decides whether the grid is positioned to start
        // pulling.
        if (pullDownEnabled) {
            return super.isReadyForPullStart();
        } else {
            return false;
        }
    }

    public void setPullDownToRefreshEnabled(boolean enrable) {
        this.pullDownEnabled = enrable;
    }

}
