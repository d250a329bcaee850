/*
 * Lists common-problem entries from the injected CommonProblemController. onCreate sets the title,
 * wires the retry tap, shows loading, hides the content and asks for cached problems. The answer
 * arrives as a CommonProblemEvent in onEventMainThread, which shows any entries through
 * showProblems. When the event sets needsUpdate and the network is up, it also calls
 * requestProblems. Tapping an entry opens CommonProblemTipActivity with its position and title.
 */
package com.oblatia.pregnancy.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.velmefen.yunqi.R;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.controller.tools.CommonProblemController;
import com.oblatia.pregnancy.data.CommonProblemDO;
import com.oblatia.pregnancy.ui.PregnancyActivity;
import com.oblatia.pregnancy.ui.widget.ScrollViewEx;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * 孕育常识
 */
public class CommonProblemActivity extends PregnancyActivity {
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.ScrollView1)
    ScrollViewEx scrollViewEx;
    @Bind(R.id.llType)
    LinearListView llType;
    @Inject
    CommonProblemController controller;
    /**
     * 入口
     */
    public static Intent createIntent(Context context){
        Intent intent = new Intent(context,CommonProblemActivity.class);
        return  intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        onExtraAction();
        bindListeners();
        // Loading stays up and the scroll view hidden until showProblems runs.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        scrollViewEx.setVisibility(View.GONE);
        controller.loadCachedProblems();
    }

    protected void onExtraAction() {
        titleBarCommon.setTitleText(getString(R.string.mother_knowledge));
    }

    private void bindListeners() {

        loadingView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // A retry goes straight to requestProblems instead
                                               // of the cached load used by onCreate.
                                               loadingView.setStatus(LoadingView.STATUS_LOADING);
                                               controller.requestProblems();
                                           }
                                       }
        );
    }

    CommonProblemAdapter adapter;
    /**
     * 显示常见问题列表
     */
    private void showProblems(List<CommonProblemDO> list) {
        // The adapter is built once with the click listener; later lists are handed to it through
        // setCommonProblems.
        if (adapter == null) {
            adapter = new CommonProblemAdapter(this, list,new CommonProblemAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int pos,String title) {
                    AnalysisClickAgent.onEvent(getApplicationContext(), "cjwt-dy");
                    CommonProblemTipActivity.start(CommonProblemActivity.this,pos,title);
                }
            });
            llType.setAdapter(adapter);
        } else {
            adapter.setCommonProblems(list);
        }
        // 显示
        loadingView.setStatus(0);
        scrollViewEx.setVisibility(View.VISIBLE);
    }

    /**
     * With needsUpdate, an empty list while offline shows the no-network status and stops.
     * Otherwise any entries are shown and a request follows when online, leaving the loading
     * status up if the list was empty. Without needsUpdate, an empty list shows no-data when
     * online or no-network when offline, and a non-empty one is shown.
     */
    public void onEventMainThread(CommonProblemController.CommonProblemEvent event) {
        List<CommonProblemDO> items = event.problems;
        if (event.needsUpdate) {// 需要更新
            // 缓存中没有数据
            if (items == null || items.size() <= 0) {
                // 判断是否有网
                if (!NetWorkStatusUtil.isNetworkAvailable(this)) {
                    // 无网状态
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    return;
                }
            } else {
                // Entries are shown first so the screen has content while the refresh request
                // runs.
                showProblems(items);
            }
            // 再更新
            // 判断网络是否可用
            if (NetWorkStatusUtil.isNetworkAvailable(this)) {
                // 可用 去更新
                controller.requestProblems();
            }
        } else {// 无需更新
            // 直接显示缓存数据
            // 缓存数据为空
            if (items == null || items.size() <= 0) {
                // 判断网络是否连接
                if (NetWorkStatusUtil.isNetworkAvailable(this)) {
                    // 显示有网状态
                    loadingView.setStatus(LoadingView.STATUS_NODATA);
                } else {
                    // 无网状态
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
            } else {
                // 缓存数据不为空
                showProblems(items);
            }
        }
    }
}
