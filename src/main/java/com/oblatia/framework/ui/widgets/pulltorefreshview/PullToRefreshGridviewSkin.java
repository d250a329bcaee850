/*
 * Supplies a GridViewWithHeaderAndFooter as the pull-to-refresh child and also keeps it in the
 * gridView field until releaseGridView clears that field. Each constructor clears the
 * disable-scrolling-while-refreshing flag. Draw exceptions are logged and swallowed, no custom
 * view is supplied, and context menu info comes from the child grid. The touch and background
 * flags are stored by their setters.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

public class PullToRefreshGridviewSkin extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {
    private boolean listViewTouchEnabled = true;
    private boolean backgroundEnabled = false ;
	@Override
	protected GridViewWithHeaderAndFooter buildRefreshableView(Context context, AttributeSet attrs) {
		return createRefreshableView(context, attrs);
	}

	public PullToRefreshGridviewSkin(Context context) {
		super(context);
		this.setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshGridviewSkin(Context context, int mode) {
		super(context, mode);
		this.setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshGridviewSkin(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setDisableScrollingWhileRefreshing(false);
	}

    public void setListviewTouchEnable(boolean enable) {
        this.listViewTouchEnabled = enable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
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
		// Returns whatever the child grid reports for the current context menu.
		return getRefreshableView()
				.getContextMenuInfo();
	}

	/**
	 * Set on each createRefreshableView call. releaseGridView sets it back to null, which affects
	 * only this field.
	 */
	private GridViewWithHeaderAndFooter gridView;
	protected final GridViewWithHeaderAndFooter createRefreshableView(
			Context context, AttributeSet attrs) {
		gridView = new GridViewWithHeaderAndFooter(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}

    public void setSetBackgroud(boolean background){
        this.backgroundEnabled = background ;
    }

	/**
	 * Clears only this class's own reference; the grid stays attached as a child of the layout.
	 */
	public void releaseGridView() {
		 try{
			 gridView=null;
			 }
			 catch (Exception e) {
			  e.printStackTrace();
			 }
		
	}
	

}
