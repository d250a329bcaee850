package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.oblatia.framework.ui.views.LoadingView;

/**
 * A pull-to-refresh list with a loading view over it: the loading view shows until
 * setRefreshComplete, then the list.
 */
public class PullToRefreshAndLoadingView extends FrameLayout {

    public enum ViewType {
        listViewType
    }

    private PullToRefreshListView pullToRefreshListView;
    private LoadingView loadingView;

    public PullToRefreshAndLoadingView(Context context) {
        super(context);
    }

    public PullToRefreshAndLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the list of the given type and shows the loading state; the listener is told when the
     * user pulls to refresh.
     */
    public void init(Activity activity, ViewType type, PullToRefreshBase.OnRefreshListener listener) {
        removeAllViews();
        pullToRefreshListView = new PullToRefreshListView(activity);
        addView(pullToRefreshListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(activity);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (listener != null) {
            pullToRefreshListView.setOnRefreshListener(listener);
        }
        pullToRefreshListView.setVisibility(View.GONE);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    /**
     * Ends the refresh: with data the list shows, without it the "no data" state.
     */
    public void setRefreshComplete(boolean hasData) {
        if (pullToRefreshListView == null) {
            return;
        }
        pullToRefreshListView.onRefreshComplete();
        if (hasData) {
            loadingView.hide();
            pullToRefreshListView.setVisibility(View.VISIBLE);
        } else {
            pullToRefreshListView.setVisibility(View.GONE);
            loadingView.setStatus(LoadingView.STATUS_NODATA);
        }
    }

    public PullToRefreshListView getPullToRefreshListView() {
        return pullToRefreshListView;
    }

    public ListView getListView() {
        return pullToRefreshListView == null ? null : pullToRefreshListView.getRefreshableView();
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }
}
