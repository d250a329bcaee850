/*
 * Supplies an InternalGridView as the pull-to-refresh child and clears the
 * disable-scrolling-while-refreshing flag in each constructor. The inner grid passes scroll
 * changes to an optional listener, logs and swallows draw and touch exceptions, and can be told
 * not to intercept touches. It sends setEmptyView calls to the outer view and keeps
 * setEmptyViewInternal as the path to GridView's own behaviour.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase {
	/**
	 * Read by InternalGridView.onInterceptTouchEvent; false stops the grid from taking touches
	 * away from its items.
	 */
	private boolean listViewTouchEnabled = true;

	@Override
	protected View buildRefreshableView(Context context, AttributeSet attrs) {
		return createRefreshableView(context, attrs);
	}

	public PullToRefreshGridView(Context context) {
		super(context);
		this.setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshGridView(Context context, int mode) {
		super(context, mode);
		this.setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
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
		// The cast holds because createRefreshableView always builds an InternalGridView.
		return ((InternalGridView) getRefreshableView()).getContextMenuInfo();
	}

	protected final GridView createRefreshableView(Context context,
			AttributeSet attrs) {
		GridView gridView;
		gridView = new InternalGridView(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}

	public class InternalGridView extends GridView implements
			EmptyViewMethodAccessor {

		private IScrollerListener scrollViewListener = null;

		@TargetApi(9)
		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);

			// Over-scroll glow and bounce are turned off on API levels above 9.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}

		public void setScrollViewListener(IScrollerListener scrollViewListener) {
			this.scrollViewListener = scrollViewListener;
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (scrollViewListener != null) {
				scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
			}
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
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			if (!listViewTouchEnabled)
				return false;
			return super.onInterceptTouchEvent(ev);

		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// With no items the grid skips its own handling and still reports the touch as
			// consumed. An exception also leaves the result true.
			boolean ret = true;
			try {
				if (getCount() > 0)
					ret = super.onTouchEvent(ev);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return ret;
		}

		@Override
		public void setEmptyView(View emptyView) {
			// The outer view receives the empty view instead of the grid.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches GridView's own setEmptyView, which the override above no longer calls.
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}

	}
}
