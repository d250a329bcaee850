package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.UCoinExchangeAdapter;
import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.quavolix.ecoucoin.model.UCoinExchangeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 柚币兑换: what the user got for coins (name, date, state and its use button), page by page as
 * the list reaches its end (UCoinDataController.queryExchangeDetail). Offline or with nothing the
 * page shows its empty state; a tap on it asks again.
 */
public class UCoinExchangeFragment extends EcoBaseFragment {

    private ListView listView;
    private LoadingView loadingView;
    private UCoinExchangeAdapter adapter;
    private final List<UCoinExchangeModel> items = new ArrayList<>();
    private int page;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = ViewUtil.getInflater(getActivity()).inflate(R.layout.layout_ucoin_detail, null);
        titleBarCommon.setCustomTitleBar(-1);
        PullToRefreshListView refreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        refreshListView.setPullToRefreshEnabled(false);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        adapter = new UCoinExchangeAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !loading && !items.isEmpty()
                        && v.getLastVisiblePosition() == v.getCount() - 1
                        && NetWorkStatusUtils.isConnected(getActivity())) {
                    loading = true;
                    UCoinDataController.getInstance().queryExchangeDetail(page + 1);
                }
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (!NetWorkStatusUtils.isConnected(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            return;
        }
        if (!loading) {
            loading = true;
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            UCoinDataController.getInstance().queryExchangeDetail(0);
        }
    }

    public void onEventMainThread(UCoinDataController.GetUCoinExchangeEvent event) {
        loading = false;
        if (event.items != null && !event.items.isEmpty()) {
            loadingView.hide();
            items.clear();
            items.addAll(event.items);
            page = 0;
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            loadingView.setContent(LoadingView.STATUS_NODATA, getString(R.string.no_ucoin_duihuan));
        }
    }

    public void onEventMainThread(UCoinDataController.GetMoreUCoinExchangeEvent event) {
        loading = false;
        if (event.items != null && !event.items.isEmpty()) {
            items.addAll(event.items);
            page += 1;
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }
}
