/*
 * Shows a paged list of exchange records. onActivityCreated sets up the list and footer, asks
 * UCoinController for page 0, then installs the scroll listener. Each request goes to the network
 * when one is available and to the database otherwise. Replies come back through
 * onEventMainThread, which appends to duihuanList, advances page, and creates or refreshes
 * UCoinDuihuanAdapter. The loading flag and the page counter are shared between the scroll
 * listener and that handler.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.data.UCoinDuihuanDO;
import com.oblatia.pregnancy.ui.PregnancyFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UCoinDuihuanFragment extends PregnancyFragment {
    @Inject
    com.oblatia.pregnancy.controller.my.UCoinController uCoinController;

    @Bind(R.id.pulllistview)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;

    private ListView listView;

    @Override
    protected int getLayout() {
        return R.layout.layout_ucoin_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because the scroll listener is set on listView and initViews
        // is what assigns it.
        initViews();
        loadData();
        setListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        // Pull-down refresh is off, so new data arrives only by scrolling to the end.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        // With clipping off, the 12 dp top padding is space above the first row that scrolls away
        // with the list.
        listView.setClipToPadding(false);
        listView.setPadding(0, DeviceUtils.dip2px(PregnancyApp.getContext(), 12), 0, 0);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        footerView = ListViewFooterController.getInstance().createFooterView(LayoutInflater.from(getActivity()));
        // The footer is added before any adapter is set; the adapter is set only when the first
        // non-empty reply arrives.
        listView.addFooterView(footerView);
    }

    private void setListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops on the last row, including the footer,
                // with at least one item shown. The loading flag is set while a page is in flight,
                // so a second scroll before the reply does not request the same page again.
                if (scrollState == SCROLL_STATE_IDLE
                        && !loading
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && duihuanList != null && duihuanList.size() > 0) {
                    loading = true;
                    ListViewFooterController.getInstance().updateState(footerView, ListViewFooterController.ListViewFooterState.LOADING, "");
                    // 开始异步加载数据
                    loadPage(page);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadData() {
        loadFirstPage();

    }

    private void loadFirstPage() {
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            uCoinController.requestExchangeList(0);
        } else {
            uCoinController.queryExchangeListFromDatabase(0);
        }
    }

    /**
     * Works like loadFirstPage but for any page. Pages count from 0, and the argument is the next
     * page not yet received.
     */
    final void loadPage(int page) {
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            uCoinController.requestExchangeList(page);
        } else {
            uCoinController.queryExchangeListFromDatabase(page);
        }
    }

    View footerView;
    /**
     * Shared with the adapter, which holds this same list. It is never null, so only its size
     * matters in the scroll check.
     */
    List<UCoinDuihuanDO> duihuanList=new ArrayList<>();
    /**
     * The number of non-empty pages received so far, which is also the next page to request.
     */
    int page = 0;
    /**
     * True from a scroll-triggered request until any reply arrives.
     */
    boolean loading = false;
    private UCoinDuihuanAdapter adapter;

    /**
     * Every reply, even an empty one, clears loading and sets the footer to complete. A non-empty
     * page 0 replaces the list, and other non-empty pages append to it. An empty later page leaves
     * page unchanged, so the next scroll to the end asks for that page again. An empty page 0
     * shows the no-data state, plus a toast when offline. For example, pages 0 and 1 with 10
     * records each leave 20 rows and page set to 2.
     */
    public void onEventMainThread(UCoinController.getCoinDuiHuanListEvent event) {
        loading = false;
        loadingView.setStatus(0);
        ListViewFooterController.getInstance().updateState(footerView, ListViewFooterController.ListViewFooterState.COMPLETE, "");
        List<UCoinDuihuanDO> list = event.list;
        if (list != null && list.size() > 0) {
            if (event.page == 0) {
                duihuanList.clear();
            }
            duihuanList.addAll(list);
            page++;
            // The adapter is created on the first non-empty reply. Later replies only notify it,
            // since it already shares duihuanList.
            if (adapter == null) {
                adapter = new UCoinDuihuanAdapter(getActivity(), duihuanList);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            if (event.page == 0) {
                loadingView.showStatus(LoadingView.STATUS_NODATA, com.quavolix.eco.R.string.no_ucoin_duihuan);
                if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                    ToastUtils.showRes(getActivity(), com.quavolix.eco.R.string.network_error_no_network);
                }
            }
        }
    }
}
