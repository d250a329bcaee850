/*
 * Shows the user's U-coin detail records in a list with a header and a load-more footer, fetched
 * page by page through UCoinController. onActivityCreated sets up the views, requests page 0 and
 * installs the scroll listener. Results arrive through onEventMainThread, which appends rows,
 * advances pageIndex, and creates or refreshes the adapter. Each request goes to the network when
 * one is available and to the local database otherwise.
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
import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.data.UCoinDetailDO;
import com.oblatia.pregnancy.ui.PregnancyFragment;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * @Description : 当前类描述:U币明细
 */
public class UCoinDetailFragment extends PregnancyFragment {
    @Bind(R.id.pulllistview)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    private ListView listView;
    private UCoinDetailAdapter adapter;
    @Inject
    UCoinController uCoinController;
    /**
     * 底部加载更多
     */
    View footerView;
    /**
     * Shared with the adapter, so rows added here appear once notifyDataSetChanged is called.
     */
    List<UCoinDetailDO> coinDetails = new ArrayList<UCoinDetailDO>();;
    /**
     * Next page to request. It advances only when a page returns rows, so an empty reply makes the
     * next scroll ask for the same page again.
     */
    int pageIndex = 0;
    /**
     * Set when a scroll triggers a request and cleared by every result event.
     */
    boolean loading = false;

    private void initViews() {
        titleBarCommon.setCustomTitleBar(-1);
        pullToRefreshListView.setPullToRefreshEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        footerView = ListViewFooterController.getInstance().createFooterView(LayoutInflater.from(getActivity()));
        // The header and footer are added before any adapter is set, which older ListView
        // implementations require. Both also count in getCount, which the scroll check relies on.
        listView.addFooterView(footerView);
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coin_detail_header,
                null);
        listView.addHeaderView(headerView);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_ucoin_detail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        bindScrollListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    private void bindScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops at the last position, counting the
                // footer, and at least one row exists; an empty list never pages. loading stays true
                // until the result arrives, so rapid repeats do not request the same page twice.
                if (scrollState == 0
                        && !loading
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && coinDetails != null
                        && coinDetails.size() > 0) {
                    // 显示加载提示
                    ListViewFooterController.getInstance().updateFooter(footerView,
                            ListViewFooterController.ListViewFooterState.LOADING, "");
                    loading = true;
                    loadPage(pageIndex);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    private void initData() {
        loadFirstPage();
    }



    /**
     * Makes the same source choice as loadPage, fixed to page 0; pageIndex stays 0 until this
     * result arrives.
     */
    private void loadFirstPage() {
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            uCoinController.requestCoinDetails(0);
        } else {
            uCoinController.queryCoinDetailsFromDatabase(0);
        }
    }

    final void loadPage(int page) {
        // Network availability decides the source: a live request when online, stored records
        // otherwise.
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            uCoinController.requestCoinDetails(page);
        } else {
            uCoinController.queryCoinDetailsFromDatabase(page);
        }
    }

    public void onEventMainThread(UCoinController.getCoinDetailListEvent event) {
        // Every result, empty or not, ends the loading state and resets the footer, so an empty
        // page does not block further scroll loads.
        loading = false;
        loadingView.setStatus(0);
        ListViewFooterController.getInstance().updateFooter(footerView,
                ListViewFooterController.ListViewFooterState.COMPLETE, "");

        List<UCoinDetailDO> detailList = event.list;
        if (detailList != null && detailList.size() > 0) {
            // A page-0 result replaces the list instead of extending it. For example, page 0 with
            // 10 rows fills the list and sets pageIndex to 1, so the next bottom scroll loads page
            // 1.
            if (event.page == 0) {
                coinDetails.clear();
            }
            coinDetails.addAll(detailList);
            pageIndex++;
            // The adapter is created on the first non-empty result; later results only notify it,
            // since it already holds coinDetails.
            if (adapter == null) {
                adapter = new UCoinDetailAdapter(getActivity(), coinDetails);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Only an empty first page shows the no-data state, with an extra toast when offline;
            // an empty later page leaves the existing rows as they are.
            if (event.page == 0) {
                loadingView.setStatusWithText(LoadingView.STATUS_NODATA,
                        com.quavolix.eco.R.string.no_ucoin_detail);
                if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                    ToastUtils.showRes(getActivity(), com.quavolix.eco.R.string.network_error_no_network);
                }
            }
        }

    }

}
