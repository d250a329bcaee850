/*
 * Base screen for lists that either show a placeholder (loading, empty or no network) or a
 * pull-to-refresh list with a paging footer. onCreate asks the subclass for its adapter and data
 * list, wires the views, then shows the loading state and calls loadData. Subclasses then report
 * progress through setState and setFooterState. Both methods act on views found in initViews, so
 * they may only be called after onCreate has reached that point.
 */
package com.velmefen.baby.ui.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velmefen.baby.common.ui.BabyActivity;
import com.velmefen.baby.ui.R;
import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

import java.util.List;

public abstract class PullToRefreshListViewActivity extends BabyActivity {

    private LoadingView loadingView;

    private PullToRefreshListView pullToRefreshListView;

    private BaseAdapter adapter;

    private List dataList;

    private ListView listView;

    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pull_to_refresh_list_view);

        // The adapter must exist before initViews, because initViews hands it to the list view.
        adapter = createAdapter();
        dataList = createDataList();
        initViews();
        initData();
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        listView = pullToRefreshListView.getRefreshableView();
        // The footer view is created through the shared controller instance. setFooterState later
        // passes this same view back to that controller to change what it shows.
        footerView = ListViewFooterController.getInstance().createFooterView(getLayoutInflater());
        // The footer is added before the adapter is set on the list.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void initData() {
        // The placeholder is shown and the list hidden before loadData starts, so nothing stale is
        // visible while the first load runs.
        setState(State.Loading);
        setFooterState(FooterState.LOADING);
        loadData();
    }

    /**
     * The three no-data states hide the list and give the placeholder a matching status. The two
     * has-data states hide the placeholder and show the list. Once data exists, network
     * availability does not change what is shown.
     */
    public void setState(State state) {
        switch (state) {
        case Loading:
            loadingView.setStatus(PullToRefreshListViewActivity.this, LoadingView.STATUS_LOADING);
            pullToRefreshListView.setVisibility(View.GONE);
            return;
        case HasNetWorkNoData:
            loadingView.setStatus(PullToRefreshListViewActivity.this, LoadingView.STATUS_NODATA);
            pullToRefreshListView.setVisibility(View.GONE);
            return;
        case HasNetWorkHasData:
            loadingView.hide();
            pullToRefreshListView.setVisibility(View.VISIBLE);
            return;
        case NoNetworkNoData:
            loadingView.setStatus(PullToRefreshListViewActivity.this, LoadingView.STATUS_NONETWORK);
            pullToRefreshListView.setVisibility(View.GONE);
            return;
        case NoNetWorkHasData:
            loadingView.hide();
            pullToRefreshListView.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Maps each footer state one-to-one onto the controller's footer state, always with empty
     * text.
     */
    public void setFooterState(FooterState footerState) {
        switch (footerState) {
        case NORMAL:
            ListViewFooterController.getInstance().updateState(footerView, ListViewFooterController.ListViewFooterState.NORMAL, "");
            break;
        case LOADING:
            ListViewFooterController.getInstance().updateState(footerView, ListViewFooterController.ListViewFooterState.LOADING, "");
            break;
        case COMPLETE:
            ListViewFooterController.getInstance().updateState(footerView, ListViewFooterController.ListViewFooterState.COMPLETE, "");
            break;
        case ERROR:
            ListViewFooterController.getInstance().updateState(footerView, ListViewFooterController.ListViewFooterState.ERROR, "");
            break;
        }
    }

    /**
     * Each name combines whether the network is available with whether there is data to show;
     * Loading is the state before either is known.
     */
    public enum State {
        Loading, HasNetWorkNoData, HasNetWorkHasData, NoNetworkNoData, NoNetWorkHasData
    }

    public enum FooterState {
        NORMAL, LOADING, COMPLETE, ERROR
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract List createDataList();

    /**
     * initData calls this once, after the placeholder is up; it does not use the returned value.
     */
    protected abstract Object loadData();

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

}
