/*
 * Abstract base for the two topic-list tabs, with createFragment choosing the subclass from a
 * style number. onActivityCreated builds the shared views: a list with a loading footer, a
 * pull-to-refresh header that calls refreshData, an optional blank footer, and a loading view that
 * retries through loadData. Subclasses supply loadData, loadMore, reloadData and refreshData, and
 * report progress through showLoadingState, which turns each LoadingState into loading-view and
 * footer updates. The isRequesting flag lets onSelected and loadMoreIfIdle start only one load
 * until a subclass result handler clears it. isDestroyed lets the item callbacks stop paging once
 * the fragment is torn down.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.hottopic.adapter.HotTopicScrollAbleFragment;
import com.velmefen.seeyou.ui.activity.community.views.PullToMiddleRefreshListView;
import com.velmefen.seeyou.ui.activity.community.views.RefreshView;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.sdk.core.LogUtils;

public abstract class HotTopicContentFragment extends HotTopicScrollAbleFragment {
    /**
     * Item callbacks start the next page once a row this close to the end is bound: with 20
     * adapter rows the trigger is position 20 - 1 - 5 = 14, so positions 14 to 19 call
     * loadMoreIfIdle.
     */
    protected static final int PRELOAD_THRESHOLD = 5;
    public String topicTitle;
    protected Activity activity;
    protected PullToMiddleRefreshListView listView;
    protected View footerView;
    protected LoadingView loadingView;
    public int styleType;
    public int topicId;
    public String enterTime;
    public RefreshView refreshView;
    public boolean isLoading;
    protected int enterFrom;
    /**
     * Set true just before onSelected or loadMoreIfIdle starts a load. The subclass event handlers
     * reset it, so until a result event arrives no further gated load starts.
     */
    public boolean isRequesting = false;
    /**
     * Checked by the subclass item-view callbacks so rows bound after destruction do not start
     * paging.
     */
    public boolean isDestroyed = false;

    /**
     * Only style 0 gives NewestFragment; 1 and every other value, for example 2, give
     * HotestFragment.
     */
    public static HotTopicContentFragment createFragment(int style) {
        HotTopicContentFragment contentFragment = null;
        if (style == 1) {
            contentFragment = new HotestFragment();
        } else if (style == 0) {
            contentFragment = new NewestFragment();
        } else {
            contentFragment = new HotestFragment();
        }
        return contentFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_hot_topic_content_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getTitleBar().setCustomTitleBar(-1);
        // initViews needs getActivity() and the root view, so it runs after the superclass setup.
        initViews();
    }

    /**
     * Repeated selection while a request is in flight is ignored, because the flag stays set until
     * the subclass receives a result event.
     */
    public void onSelected() {
        if (!isRequesting) {
            isRequesting = true;
            loadData();
        }
    }

    abstract void loadData();

    private void initViews() {
        activity = getActivity();
        listView = (PullToMiddleRefreshListView) getRootView().findViewById(R.id.news_home_listview);
        footerView = ListFooterUtil.getInstance().createFooterView(ViewFactory.from(activity.getApplicationContext()).getLayoutInflater());
        listView.addFooterView(footerView);

        // 设置刷新头
        refreshView = new RefreshView(activity);
        // The refresh view becomes a list header, so list positions are shifted by one header row.
        // HotestFragment subtracts getHeaderViewsCount() and NewestFragment subtracts 1 to get a
        // topic index.
        listView.addHeaderView(refreshView);
        listView.setRefreshView(refreshView);
        // A pull-down calls refreshData directly and does not set isRequesting.
        listView.setOnRefreshListener(new PullToMiddleRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.d("=====listView pull down");
                refreshData();
            }
        });


        // Without arguments, topicId stays 0, topicTitle null and enterFrom 0, and no blank footer
        // is added.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int style = bundle.getInt("style");
            topicId = bundle.getInt("id");
            topicTitle = bundle.getString("title");
            // Defaults to 0. The subclasses send a different analytics event when this is 1 or 2.
            enterFrom = bundle.getInt("enterFromFirstPage", 0);
            LogUtils.d("====style=" + style);
            // 占位用的空白footer
            if (style == 2) {
                View headerView = activity.getLayoutInflater().inflate(R.layout.layout_hot_topic_fragment_empty_space, null);
                headerView.setVisibility(View.VISIBLE);
                listView.addFooterView(headerView);
            }
        }
        // The footer is reset only after every footer is attached, so it starts in its idle state.
        ListFooterUtil.getInstance().resetFooter(footerView);
        loadingView = (LoadingView) getRootView().findViewById(R.id.news_home_loadingView);
        // A tap on the loading view calls loadData directly, without going through onSelected, so
        // isRequesting is not set.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }


    abstract void loadMore();

    /**
     * LOADING_COMPLETE, LOADING_MORE and FOOTER_COMPLETE all set loading-view status 0 and differ
     * only in the footer. NETWORK_ERROR only shows a toast and leaves both views as they are.
     * NO_DATA, NO_NETWORK and LOADING_NEW_DATA reset the footer to idle.
     */
    protected void showLoadingState(LoadingState state) {
        switch (state) {
            case LOADING_COMPLETE:
                loadingView.setStatus(0);
                break;
            case LOADING_MORE:
                loadingView.setStatus(0);
                ListFooterUtil.getInstance().setFooterState(footerView, ListFooterUtil.ListViewFooterState.LOADING, "正在加载更多...");
                break;
            case NETWORK_ERROR:
                Toast.makeText(activity, "亲，这次请求数据失败了", Toast.LENGTH_SHORT).show();
                break;
            case NO_DATA:
                showEmptyState();
                ListFooterUtil.getInstance().resetFooter(footerView);
                break;
            case NO_NETWORK:
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                ListFooterUtil.getInstance().resetFooter(footerView);
                break;
            case LOADING_NEW_DATA:
                loadingView.setContent(LoadingView.STATUS_LOADING, "正在更新内容");
                ListFooterUtil.getInstance().resetFooter(footerView);
                break;
            case FOOTER_COMPLETE:
                loadingView.setStatus(0);
                ListFooterUtil.getInstance().setFooterState(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "没有更多数据啦~");
                break;

        }
    }


    /**
     * Sets the no-data status first, then replaces its content with the discussion prompt.
     */
    private void showEmptyState() {
        loadingView.setStatus(LoadingView.STATUS_NODATA);
        loadingView.setContent(activity, LoadingView.STATUS_NODATA, "暂无话题，快来加入讨论吧~");
    }

    public abstract void reloadData();


    public abstract void refreshData();

    enum LoadingState {
        LOADING_NEW_DATA,
        LOADING_MORE,
        NO_DATA,
        LOADING_COMPLETE,
        NO_NETWORK,
        FOOTER_COMPLETE,
        NETWORK_ERROR
    }

    /**
     * Returns null until initViews has run.
     */
    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * Same gate as onSelected. The item-view callbacks reach paging only through here.
     */
    protected void loadMoreIfIdle() {
        if (!isRequesting) {
            isRequesting = true;
            loadMore();
        }
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so callbacks fired during teardown already see it.
        isDestroyed = true;
        super.onDestroy();
    }
}
