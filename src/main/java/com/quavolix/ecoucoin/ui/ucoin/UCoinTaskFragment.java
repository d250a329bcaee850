package com.quavolix.ecoucoin.ui.ucoin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.quavolix.ecoucoin.R;
import com.quavolix.ecoucoin.adapter.UCoinTaskAdapter;
import com.quavolix.ecoucoin.controller.UCoinDataController;
import com.quavolix.ecoucoin.model.UCoinTaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 柚币任务: the tasks that earn coins (name, award, progress); a tap on a task opens its page.
 * The list comes from the coin task request (UCoinDataController.queryTaskList); offline or with
 * no tasks the page shows its empty state, and a tap on it asks again.
 */
public class UCoinTaskFragment extends EcoBaseFragment {

    private ListView listView;
    private LoadingView loadingView;
    private UCoinTaskAdapter adapter;
    private final List<UCoinTaskModel> tasks = new ArrayList<>();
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
                load();
            }
        });
        adapter = new UCoinTaskAdapter(getActivity(), tasks);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof UCoinTaskModel && !TextUtils.isEmpty(((UCoinTaskModel) item).url)) {
                    EcoUriHelper.openUri(getActivity(), ((UCoinTaskModel) item).url);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        load();
    }

    private void load() {
        if (!NetWorkStatusUtils.isConnected(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            return;
        }
        if (!loading) {
            loading = true;
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            UCoinDataController.getInstance().queryTaskList(true);
        }
    }

    public void onEventMainThread(UCoinDataController.GetUCoinTaskEvent event) {
        loading = false;
        if (event.taskList != null && event.taskList.tasks != null && !event.taskList.tasks.isEmpty()) {
            loadingView.hide();
            tasks.clear();
            tasks.addAll(event.taskList.tasks);
            adapter.notifyDataSetChanged();
        } else if (tasks.isEmpty()) {
            loadingView.setContent(LoadingView.STATUS_NODATA, getString(R.string.no_ucoin_task));
        }
    }
}
