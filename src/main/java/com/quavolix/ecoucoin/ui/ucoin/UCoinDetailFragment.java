/*
 * Shows the user's coin history as a paged list. onCreateView builds the list with a header and a
 * footer, and onActivityCreated sends the request for page 0 and installs a scroll listener that
 * asks for page + 1 when the list is scrolled to its end. Replies arrive as two
 * UCoinDataController events: the new-list event replaces details and resets page, and the
 * more-list event appends and advances page. The loading flag is set before each request and
 * cleared by each reply, so no new request starts while one is pending, and loadingView reports
 * loading, no network or no data.
 */
package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.quavolix.ecoucoin.model.UCoinDetailModel;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 闪币明细
 */
public class UCoinDetailFragment extends EcoBaseFragment {

    private LayoutInflater inflater;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LoadingView loadingView;
    private View footerView;

    private UCoinDetailAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so the replies edit the adapter's data in
     * place.
     */
    private List<UCoinDetailModel> details = new ArrayList<UCoinDetailModel>();
    /**
     * Index of the last page appended; the next scroll asks for page + 1, e.g. after pages 0 and 1
     * it asks for 2.
     */
    private int page = 0;
    private boolean loading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = ViewUtil.getInflater(getActivity());

        View view = this.inflater.inflate(R.layout.layout_ucoin_detail, null);

        initViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPromptBlocking();
        onLoadFailed();
    }

    private void initViews(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        refreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pulllistview);
        // Pull-to-refresh is off; new pages come only from the footer scroll listener.
        refreshListView.setPullToRefreshEnabled(false);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPresentPrompt();
            }
        });

        // 添加列表头部
        View headerView = inflater.inflate(R.layout.layout_coin_detail_header, null);
        // Header and footer are added here, before any adapter is set in the reply handlers.
        listView.addHeaderView(headerView);

        // 添加脚部“上拉加载”布局
        footerView = ViewUtilController.getInstance().inflateFooter(inflater);
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        listView.addFooterView(footerView);
    }

    private void onLoadFailed() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // getCount includes the header and footer, so the check passes when the footer row
                // is the last visible one and the list is idle.
                if (scrollState == SCROLL_STATE_IDLE
                        && !UCoinDetailFragment.this.loading
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // Paging starts only after the first page has brought items; on an empty list
                    // the scroll does nothing.
                    if (details != null && details.size() > 0) {
                        // “上翻加载更多”脚部文字显示“正在加载”
                        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");

                        isExcludedPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void isPromptBlocking() {

        checkPresentPrompt();

    }

    private void checkPresentPrompt() {
        // Offline, loadingView shows no network and loading stays false, so a tap on loadingView
        // can retry.
        if (NetWorkStatusUtils.isConnected(getActivity())) {
            if (!loading) {
                loading = true;
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                UCoinDataController.getInstance().queryDetailList(0);
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * New-list reply: an empty or null result keeps the current details and shows the no-data
     * content instead.
     */
    public void onEventMainThread(UCoinDataController.GetNewUCoinDetailListEvent event) {
        loading = false;
        loadingView.hide();

        List<UCoinDetailModel> items = event.items;
        if (items != null && items.size() > 0) {
            details.clear();
            details.addAll(items);
            page = 0;
            if (adapter == null) {
                adapter = new UCoinDetailAdapter(getActivity(), details);
                listView.setAdapter(adapter);
            } else {
                // setItems receives the list it already holds; the notify call is what refreshes
                // the rows.
                adapter.setItems(details);
                adapter.notifyDataSetChanged();
            }
        } else {
            loadingView.setContent(LoadingView.STATUS_NODATA, getString(R.string.no_ucoin_detail));
        }
    }

    private void isExcludedPage() {
        // Offline or already loading, the scroll is ignored and the footer returns to its
        // complete state.
        if (NetWorkStatusUtils.isConnected(getActivity()) && !loading) {
            loading = true;
            UCoinDataController.getInstance().queryDetailList(page + 1);
        } else {
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        }
    }

    /**
     * The footer is reset before looking at items, so it leaves the loading state even for an
     * empty page; page advances only when items arrived, so an empty page is requested again on
     * the next scroll.
     */
    public void onEventMainThread(UCoinDataController.GetMoreUCoinDetailListEvent event) {
        loading = false;
        loadingView.hide();

        // “上翻加载更多”脚部文字显示“上翻加载更多”
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");

        List<UCoinDetailModel> items = event.items;
        if (items != null && items.size() > 0) {
            details.addAll(items);
            page += 1;
            if (adapter == null) {
                adapter = new UCoinDetailAdapter(getActivity(), details);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(details);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
