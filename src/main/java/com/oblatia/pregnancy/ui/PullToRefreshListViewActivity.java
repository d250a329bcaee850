/*
 * Abstract list screen showing a pull-to-refresh list with a status footer and a full-screen
 * loading view. onCreate sets the layout, asks the subclass for its adapter and data list, and
 * wires the views. initState then shows the loading state and calls loadData. Subclasses report
 * progress through setState, which switches between the loading view and the list. They also call
 * setFooterState, which passes the matching footer state to ListViewFooterController.
 */
package com.oblatia.pregnancy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.eco.R;
import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

import java.util.List;

public abstract class PullToRefreshListViewActivity extends PregnancyActivity {
    private PullToRefreshListView pullToRefreshListView;
    private LoadingView loadingView;
    private View footerView;
    private ListView listView;
    private BaseAdapter adapter;
    private List dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In PregnancyActivity this setContentView also runs ButterKnife binding when switch 2 is
        // on.
        setContentView(R.layout.activity_pull_to_refresh_list_view);

        // The adapter must exist before initViews, which attaches it to the list.
        adapter = createAdapter();
        dataList = createDataList();

        initViews();
        initState();
    }


    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        // The inner ListView is the view that receives the footer and the adapter.
        listView = pullToRefreshListView.getRefreshableView();
        footerView = ListViewFooterController.getInstance().createFooterView(getLayoutInflater());
        // The footer is added before setAdapter, because older Android versions reject
        // addFooterView after an adapter is set.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }


    private void initState() {
        // Must follow initViews, because setState and setFooterState use the views found there.
        setState(State.Loading);
        setFooterState(FooterState.LOADING);
        // The value returned by loadData is ignored.
        loadData();
    }

    protected abstract BaseAdapter createAdapter();

    protected abstract List createDataList();

    protected abstract Object loadData();

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    /**
     * Each state either shows a status in loadingView and hides the list, or clears the status
     * with setStatus(0) and shows the list. The two has-data states therefore look the same
     * whatever the network state.
     */
    public void setState(State state) {
        switch (state){
            case Loading:
                loadingView.setStatus(this,LoadingView.STATUS_LOADING);
                pullToRefreshListView.setVisibility(View.GONE);
                break;
            case HasNetWorkNoData:
                loadingView.setStatus(this,LoadingView.STATUS_NODATA);
                pullToRefreshListView.setVisibility(View.GONE);
                break;
            case HasNetWorkHasData:
                loadingView.setStatus(0);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
            case NoNetworkNoData:
                loadingView.setStatus(this,LoadingView.STATUS_NONETWORK);
                pullToRefreshListView.setVisibility(View.GONE);
                break;
            case NoNetWorkHasData:
                loadingView.setStatus(0);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each FooterState maps one-to-one onto the ListViewFooterState of the same name, always with
     * empty text.
     */
    public void setFooterState(FooterState state) {
        switch (state) {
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
     * Each name pairs network availability with whether any data exists, apart from Loading.
     */
    public enum State {
        Loading,
        HasNetWorkNoData,
        HasNetWorkHasData,
        NoNetworkNoData,
        NoNetWorkHasData

    }

    public enum FooterState {
        NORMAL,
        LOADING,
        COMPLETE,
        ERROR
    }
}
