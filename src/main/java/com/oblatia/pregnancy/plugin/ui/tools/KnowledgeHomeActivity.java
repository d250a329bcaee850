/*
 * Shows the knowledge categories in a three-column grid under a search box and loads them through
 * the injected controller. onCreate sets the title from the user's role mode, builds the views and
 * listeners, and then calls loadData, which asks the controller for the list unless a request is
 * already pending. The reply arrives as a KnowledgeEvent on the main thread; its items are
 * appended to the list the adapter reads and the loading flag is cleared. Tapping the search box
 * opens a separate search activity.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridView;
import com.oblatia.pregnancy.data.KnowledgeDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.tools.controller.KnowledgeController;
import com.oblatia.pregnancy.tools.event.KnowledgeEvent;
import com.oblatia.pregnancy.tools.ui.tools.knowledge.KnowledgeSearchActivity;
import com.oblatia.pregnancy.plugin.ui.PregnancyActivity;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 知识库（百科）主页面
 */
public class KnowledgeHomeActivity extends PregnancyActivity {
    private GridView gridView;
    KnowledgeHomeAdapter adapter;
    @Inject
    KnowledgeController controller;
    private EditText searchEditText;
    private LinearLayout searchLayout;
    private PullToRefreshGridView pullRefreshGrid;

    /**
     * 是否正在加载中
     */
    private boolean loading = false;
    private LoadingView loadingView;
    List<KnowledgeDO> knowledges = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, KnowledgeHomeActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knewledge);
        // initTitle reads the injected controller, and loadData runs last because it uses
        // loadingView and the listeners set up by initViews and initListeners.
        initTitle();
        initViews();
        initListeners();
        loadData();
    }

    protected void initTitle() {
        // Role modes 1, 2 and 3 pick the pregnancy, pregnancy-preparation and parenting titles;
        // any other value keeps the mother_knowledge title.
        int type = controller.getRoleMode();
        int mother_knowledge = R.string.mother_knowledge;
        switch (type) {
            case 1://孕期百科
                mother_knowledge = R.string.knowledges_yunqi;
                break;
            case 2://备孕百科
                mother_knowledge = R.string.knowledges_beiyun;
                break;
            case 3://育儿百科
                mother_knowledge = R.string.knowledges_yuer;
                break;
            default:
                break;
        }
        titleBarCommon.setTitle(mother_knowledge);
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.editSearch);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        pullRefreshGrid = (PullToRefreshGridView) findViewById(R.id.pullToRefreshGridView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        pullRefreshGrid.setPullToRefreshEnabled(false);
        ((GridView) pullRefreshGrid.getRefreshableView()).setFadingEdgeLength(0);
        gridView = (GridView) pullRefreshGrid.getRefreshableView();
        gridView.setNumColumns(3);
        int dividerSize = getResources().getDimensionPixelSize(R.dimen.divider);
        gridView.setHorizontalSpacing(dividerSize);
        gridView.setVerticalSpacing(dividerSize);
        gridView.setClipToPadding(false);
        gridView.setScrollBarStyle(GridView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The adapter is given the knowledges list, which onEventMainThread appends to before
        // calling notifyDataSetChanged.
        adapter = new KnowledgeHomeAdapter(this, knowledges);
        gridView.setAdapter(adapter);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View v) {
                openSearch();
            }
        });
        searchEditText.setHint(R.string.knowledge_search);
        // With focus off, a tap never raises the keyboard and instead reaches the click listener
        // that opens the search screen.
        searchEditText.setFocusable(false); // not focusable
        searchEditText.setFocusableInTouchMode(false); // not focusable in touch mode
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            final public void onClick(View v) {
                openSearch();
            }
        });
    }

    /**
     * 点击搜索
     */
    final void openSearch() {
        Intent intent = new Intent(this, KnowledgeSearchActivity.class);
        startActivity(intent);
    }

    private void initListeners() {
        // This listener and a tap on the loading view both reload through loadData, which ignores
        // calls while a request is pending.
        pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * 加载知识列表
     */
    final void loadData() {
        // The flag blocks a second request until onEventMainThread clears it, so repeated taps or
        // refreshes send a single request.
        if (!loading) {
            loading = true;
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            controller.requestKnowledge();
        }
    }

    /**
     * 页面数据返回加载
     */
    public void onEventMainThread(KnowledgeEvent event) {
        List<KnowledgeDO> result = event.items;
        // A null item list shows no data when the network is up and no network otherwise; a
        // non-null list, even an empty one, clears the status and is appended.
        if (result == null) {
            if (NetWorkStatusUtil.isNetworkAvailable(this))
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            else
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        } else {
            loadingView.setStatus(0);
            // Items are added after any that are already in the list.
            knowledges.addAll(result);
            adapter.notifyDataSetChanged();
        }
        // Cleared on every reply so that loadData can run again, and the grid's refresh spinner is
        // stopped.
        loading = false;
        pullRefreshGrid.onRefreshComplete();
    }
}
