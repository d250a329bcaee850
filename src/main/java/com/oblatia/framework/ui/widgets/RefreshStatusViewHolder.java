/*
 * Drives a pull-to-refresh view, a loading view and a footer view with one call. Each Integer
 * argument to updateStatus either changes its view or is null to leave that view as it is.
 */
package com.oblatia.framework.ui.widgets;

import android.view.View;

import com.oblatia.framework.ui.views.FootView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;

public class RefreshStatusViewHolder {

	public static final int STATUS_GONE = 0;
	public static final int STATUS_VISIBLE = 1;
	public static final int STATUS_OTHER = 2;

	private LoadingView loadingView;
	private FootView footView;
	private PullToRefreshBase pullToRefreshView;

	public RefreshStatusViewHolder(PullToRefreshBase pullToRefreshView, LoadingView loadingView,
			FootView footView) {
		this.loadingView = loadingView;
		this.footView = footView;
		this.pullToRefreshView = pullToRefreshView;
	}

	public void updateStatus(Integer viewStatus, Integer loadingViewStatus, Integer footViewStatus) {
		// STATUS_GONE hides the pull view and STATUS_VISIBLE shows it and ends any refresh.
		// STATUS_OTHER, and any other value, shows it in the refreshing state.
		if (viewStatus != null) {
			switch (viewStatus) {
			case STATUS_GONE:
				pullToRefreshView.setVisibility(View.GONE);
				break;
			case STATUS_VISIBLE:
				pullToRefreshView.setVisibility(View.VISIBLE);
				pullToRefreshView.onRefreshComplete();
				break;
			default:
				pullToRefreshView.setVisibility(View.VISIBLE);
				pullToRefreshView.setRefreshing();
				break;
			}
		}

		if (loadingViewStatus != null) {
			// The loading and footer statuses are passed through unchanged, so their meaning is
			// set by LoadingView and FootView.
			loadingView.setStatus(loadingViewStatus);
		}

		if (footViewStatus != null) {
			footView.setStatus(footViewStatus);
		}
	}

}
