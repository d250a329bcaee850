/*
 * Shows the user's coin task list. onActivityCreated sets up the list and its footer link, wires
 * item clicks and starts the first load. A load goes through the controller, to the network when
 * online or to the local database otherwise. Results come back in onEventMainThread, which refills
 * the shared tasks list, creates or refreshes the adapter, and passes the money total to the host
 * activity when that activity implements the listener. onResume reloads only once a non-empty list
 * has been shown.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.yunqi.R;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewEvent;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.app.AppSwitcher;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.my.UCoinController;
import com.oblatia.pregnancy.data.UCoinTaskCacheDO;
import com.oblatia.pregnancy.data.UCoinTaskDO;
import com.oblatia.pregnancy.ui.PregnancyFragment;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description :任务列表
 */

public class UCoinTaskFragment extends PregnancyFragment {
    private final String tag = "UCoinTaskFragment";
    private ListView listView;
    private UCoinTaskAdapter adapter;
    /**
     * This same instance is handed to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    List<UCoinTaskDO> tasks = new ArrayList<>(); //任务列表
    /**
     * This stays null when the host activity does not implement the interface; onAttach only logs
     * the failed cast.
     */
    private OnLoadSucessListener loadSuccessListener; //加载成功后，右上角设置U币总额

    @Bind(R.id.pulllistview)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;

    @Inject
    UCoinController uCoinController;

    @Override
    protected int getLayout() {
        return R.layout.layout_ucoin_task;
    }

    interface OnLoadSucessListener {
        void onMoneyLoaded(int money);
    }

    private void initView() {
        titleBarCommon.setCustomTitleBar(-1);
        // Pulling is disabled; the list refreshes only through requestTasks.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coin_list_footer, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.enterActivity(getActivity(), AppSwitcher.getUCoinExplainUrl(), getActivity().getString(R.string.ucoin_explain), false, false, false);
            }
        });
        // The footer is added here, before setAdapter runs in the event handler, which older
        // Android versions require for footer views.
        listView.addFooterView(view);
        AnalysisClickAgent.onEvent(PregnancyApp.getContext(), "wdyb-ybrw");
    }


    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Logged-out users get a toast and the login screen instead of the task page.
                    if (!uCoinController.isLogin()) {
                        ToastUtils.show(getActivity().getApplicationContext(), getResources().getString(R.string.login_if_youwant_something));
                        LoginActivity.enterActivity(getActivity().getApplicationContext());
                    } else {
                        // The clicked position indexes tasks directly; any exception from this
                        // lookup or navigation is only printed.
                        UCoinTaskDO uctdo = tasks.get(position);
                        if (uctdo != null) {
                            WebViewActivity.enterActivity(getActivity(), uctdo.getUrl(), "", true, false, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadData() {
        requestTasks();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // The host activity receives the money total after each load.
            loadSuccessListener = (OnLoadSucessListener) act;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.log(tag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        LogUtils.log(tag, "onActivityCreated");
        super.onActivityCreated(bundle);
        // initView must run before initListener because it assigns listView; the load comes last,
        // once the list is ready.
        initView();
        initListener();
        loadData();
    }


    @Override
    public void onStart() {
        LogUtils.log(tag, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtils.log(tag, "onResume");
        super.onResume();
        // The first resume is skipped because onActivityCreated already requested data; later
        // resumes, such as returning from a task page, re-fetch to update progress.
        if (tasks != null && tasks.size() > 0) {
            requestTasks(); //主动取一次任务，更新数
        }
    }

    @Override
    public void onPause() {
        LogUtils.log(tag, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.log(tag, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.log(tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.log(tag, "onDestroyView");
        super.onDestroyView();
    }

    private void requestTasks() {
        // When offline, the tasks cached in the database are shown instead.
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            uCoinController.requestTaskList();
        } else {
            uCoinController.queryTasksFromDatabase();
        }
    }


    public void onEventMainThread(UCoinController.getUcoinTasksEvent event) {
        loadingView.setStatus(0);
        UCoinTaskCacheDO cache = event.taskCache;
        // Only a non-null, non-empty cache replaces the list, and the adapter is created on the
        // first data. A null or empty cache shows the no-data state, plus a network toast when
        // offline, and leaves the old rows untouched.
        if (cache != null && cache.getUCoinTasks() != null && cache.getUCoinTasks().size() > 0) {
            tasks.clear();
            tasks.addAll(cache.getUCoinTasks());

            if (adapter == null) {
                adapter = new UCoinTaskAdapter(getActivity(), tasks);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            loadingView.showStatus(LoadingView.STATUS_NODATA, com.quavolix.eco.R.string.no_ucoin_task);
            if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                ToastUtils.showRes(getActivity(), com.quavolix.eco.R.string.network_error_no_network);
            }

        }

        if (loadSuccessListener != null) {  //回调成功监听，主要是给设置界面设置右上角U币总额
            // A null cache reports a money total of 0, so the host is notified after every event,
            // including failed loads.
            loadSuccessListener.onMoneyLoaded(cache != null ? cache.getMoney() : 0);
        }

    }

    public void onEventMainThread(WebViewEvent event) {  //网页事件类型为5时关闭当前界面
        if (event.type == 5) {
            getActivity().finish();
        }
    }
}
