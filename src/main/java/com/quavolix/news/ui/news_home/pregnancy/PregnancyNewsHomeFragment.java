/*
 * Shows one tab of the pregnancy news feed in a pull-to-refresh list, building its adapter on
 * first data and only notifying it afterwards. onActivityCreated reads the arguments, initialises
 * data and views, asks for the first load and then wires the listeners. Scroll and touch callbacks
 * drive load-more near the list end, cache visible web items when scrolling stops, and push scroll
 * status codes into the ad request config and the content adapter. Event-bus handlers and the
 * adapter's refresh button funnel into refreshAll for the matching classifyId. onDestroyView
 * cancels pending handler work and drops the data, adapter and ad state.
 */
package com.quavolix.news.ui.news_home.pregnancy;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.news.R;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.news_home.NewsHomePureFragment;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.controler.HomeRecommendCacheController;
import com.quavolix.news.ui.news_home.event.HomeRemoveNotifyEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeTabRefreshEvent;
import com.quavolix.news.ui.news_home.model.HomeCommunityHeaderModel;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltoview.PullToRefreshAnimationView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 怀孕资讯首页
 */
public class PregnancyNewsHomeFragment extends NewsHomePureFragment {

    /**
     * Raw screen Y of the previous touch event, reset on every ACTION_DOWN and updated after each
     * move so each move is compared with the one before it.
     */
    protected float lastTouchY;
    /**
     * Set by the first onScroll callback so the statistics event is sent only once per fragment
     * instance.
     */
    protected boolean hasReportedScroll;

    /**
     * Assigned in initView; getListView, applyLoadingSkin and initListeners all read it, so they
     * must run after initView.
     */
    PullToRefreshAnimationView refreshLayout;

    /**
     * 页面就绪：可见且还没有内容时加载
     */
    @Override
    protected void onFragmentReady() {
        // The same load is also requested from onActivityCreated and from setUserVisibleHint when
        // the tab becomes visible.
        loadCommunityHomeIfNeeded();
    }

    /**
     * Field initializer, so it exists before notifyDataChanged hands it to the adapter; when the
     * ad FeedsAdapter wraps the content adapter, a list position is mapped through it to a data
     * position, otherwise it is returned unchanged.
     */
    protected NewsHomeClassifyBaseAdapter.OnRealPositionListener realPositionListener = new NewsHomeClassifyBaseAdapter.OnRealPositionListener() {
        @Override
        public int getRealPosition(int position) {
            if (adRequestAdapter != null && adRequestAdapter instanceof FeedsAdapter) {
                position = ((FeedsAdapter) adRequestAdapter).getRealPosition(position);
            }
            return position;
        }
    };

    /**
     * requestType is stored under the "round" key, which initView compares with 0 to decide
     * whether the loading view is forced on.
     */
    public static PregnancyNewsHomeFragment createWithClassify(int classify_id, String classify_name, int position, int
            currentSelectedPage, boolean isLoadingNetWokeData, int requestType, boolean isFromNotifity) {

        PregnancyNewsHomeFragment fragment = new PregnancyNewsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", classify_id);
        bundle.putString("classifyName", classify_name);
        bundle.putInt("position", position);
        bundle.putInt("currentSelectedPage", currentSelectedPage);
        bundle.putBoolean("isLoadingNetWokeData", isLoadingNetWokeData);
        bundle.putInt("round", requestType);
        // Only the recommend tab (classify 1) gets the isFromNotify flag, e.g. classify_id 4
        // produces a bundle without that key.
        if (classify_id == 1) {
            bundle.putBoolean("isFromNotify", isFromNotifity);
        }
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Same as createWithClassify with classifyId fixed to 1 and the name "推荐", and isFromNotify is
     * always written.
     */
    public static PregnancyNewsHomeFragment createRecommend(int position, int currentSelectedPage, boolean
            isLoadingNetWokeData, int round, boolean isFromNotifity) {

        PregnancyNewsHomeFragment fragment = new PregnancyNewsHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", 1);
        bundle.putString("classifyName", "推荐");
        bundle.putInt("position", position);
        bundle.putInt("currentSelectedPage", currentSelectedPage);
        bundle.putBoolean("isLoadingNetWokeData", isLoadingNetWokeData);
        bundle.putInt("round", round);
        bundle.putBoolean("isFromNotify", isFromNotifity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds arguments without creating a fragment; e.g. buildArguments(false, 2) gives classifyId
     * 4, name "视频", position 2, currentSelectedPage 2, round 0, no network loading and no
     * isFromNotify key.
     */
    public static Bundle buildArguments(boolean isRecommend, int page) {
        Bundle bundle = new Bundle();
        if (isRecommend) {
            bundle.putInt("classifyId", 1);
            bundle.putString("classifyName", "推荐");
        } else {
            bundle.putInt("classifyId", 4);
            bundle.putString("classifyName", "视频");
        }
        bundle.putInt("position", page);
        bundle.putInt("currentSelectedPage", page);
        bundle.putBoolean("isLoadingNetWokeData", false);
        bundle.putInt("round", 0);
        return bundle;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_news_home_pregnancy_mian;
    }

    /**
     * With round 0 the loading state is always shown; on a later round it is shown only when
     * talkModels is null or empty, so existing items stay visible without the loading overlay.
     */
    protected void initView() {
        titleBarCommon.setCustomTitleBar(-1);
        layoutInflater = ViewFactory.from(getActivity()).getLayoutInflater();

        refreshLayout = (PullToRefreshAnimationView) getRootView().findViewById(R.id.news_home_listview);
        // Depends on refreshLayout being assigned on the line above.
        listView = getListView();
        loadingView = (LoadingView) getRootView().findViewById(R.id.news_home_loadingView);
        // 加载中状态
        if (round == 0) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        } else {
            if (talkModels == null || talkModels.size() < 1) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
        }
        addCommunityHeader();
        addReactHeader();
        initFooter();
        applyLoadingSkin();
    }

    /**
     * Kept empty, so the header model delivered to this fragment is not applied, and
     * notifyDataChanged passes null header info to the adapter.
     */
    @Override
    protected void onCommunityHeader(HomeCommunityHeaderModel headerModel) {
        //不需要设置了
    }

    /**
     * Applies the skinned background to the rlLoading child inside the refresh layout; a failed
     * lookup or cast is caught and printed so view setup continues.
     */
    protected void applyLoadingSkin() {
        try {
            if (refreshLayout != null) {
                RelativeLayout child1 = (RelativeLayout) refreshLayout.findViewById(R.id.rlLoading);
                SkinManager.getInstance().setDrawableBackground(child1, R.drawable.bottom_bg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list inside the pull-to-refresh wrapper; calling it before initView fails
     * because refreshLayout is still null.
     */
    protected ListView getListView() {
        return refreshLayout.getRefreshableView();
    }

    @Override
    protected void onRefreshData(String text, boolean canLoadNextPage) {
        // Ends the pull animation and shows the given text, e.g. the no-network string posted by
        // refreshData.
        refreshLayout.onRefreshComplete();
        refreshLayout.setCompleteText(text);
    }

    /**
     * Chooses the empty-state view: no items and no network gives the no-network status, no items
     * with network gives the no-data message, and any items hides the loading view; exceptions
     * such as a detached activity are caught.
     */
    @Override
    protected void onLoadFinished() {
        try {
            if (talkModels.size() == 0) {
                // 断网状态
                if (!NetWorkStatusUtils.isNetworkAvailable(getActivity()
                        .getApplicationContext())) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setContent(getActivity(),
                            LoadingView.STATUS_NODATA, "暂无内容，请稍后再试哦~");
                }
                showLoadingStatus();
            } else {
                hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter and installs getCurrentAdapter(), which may wrap it. Later
     * calls only refresh the header info and notify.
     */
    @Override
    public void notifyDataChanged() {
        try {
            LogUtils.d(TAG, "deleteSeparatorBar updateList" + talkModels.size());
            // The list is made visible on every call, whether or not an adapter already exists.
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // Created once with the fragment's talkModels, listView, classify id and name,
                // realPositionListener and refreshClickListener.
                adapter = new PregnancyNewsHomeAdapter(getActivity(), layoutInflater, talkModels, listView, classifyId, classifyName, realPositionListener, refreshClickListener);
                ((PregnancyNewsHomeAdapter) adapter).setHeaderInfo(null, userVisible);
                ((PregnancyNewsHomeAdapter) adapter).setFragment(this);
                // The list gets getCurrentAdapter() rather than adapter, so an ad wrapper can sit
                // in between; the scroll handlers rely on that wrapper's original adapter being
                // this PregnancyNewsHomeAdapter.
                listView.setAdapter(getCurrentAdapter());
            } else {
                LogUtils.d(TAG, "deleteSeparatorBar updateList" + adapter.getCount());
                ((PregnancyNewsHomeAdapter) adapter).setHeaderInfo(null, userVisible);
                ((PregnancyNewsHomeAdapter) adapter).setFragment(this);
                getCurrentAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: arguments and config come first because initView reads round and talkModels,
     * and listeners come last because they use refreshLayout, loadingView and listView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initData();
        initView();
        loadCommunityHomeIfNeeded();
        initListeners();
    }

    /**
     * prefetchCachedData runs on every visibility change but does nothing unless userVisible is
     * set and data exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtils.d(TAG, "loadCommunityHome: intLogic:setUserVisibleHint");
            loadCommunityHomeIfNeeded();
            // The hint can arrive before notifyDataChanged has created the adapter, hence the null
            // check.
            if (adapter != null) {
                ((PregnancyNewsHomeAdapter) adapter).onPageVisible();
            }
        }
        prefetchCachedData();
    }

    /**
     * Needs both userVisible and at least one item; when they hold, it refreshes the adapter
     * header info and, 500 ms later, caches the visible web items.
     */
    private void prefetchCachedData() {
        if (userVisible && talkModels.size() > 0) {
            if (adapter != null) {
                ((PregnancyNewsHomeAdapter) adapter).setHeaderInfo(null, userVisible);
            }
            // The runnable reads listView, talkModels and getCurrentAdapter() when it runs, not
            // when it is posted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeRecommendCacheController.getInstance().cacheVisibleWebItems(listView, userVisible, talkModels, String.valueOf(position),
                            getCurrentAdapter(), classifyId);    //由于在onDestroyView中移除了handler，所以这里可以不移除
                }
            }, 500L);
        }
    }

    /**
     * Hides the loading view first; offline, it waits 500 ms and then shows the empty state (if
     * any) and ends the pull with the no-network text; online, it starts a load only when none is
     * in progress, so repeated pulls do not stack requests.
     */
    protected void refreshData() {
        try {
            hideLoading();
            if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFinished();
                        onRefreshData(getResources().getString(R.string.not_network), talkModels.size() > 0);
                    }
                }, 500);
            } else {
                if (!isLoading) {
                    loadNewsData(refreshTag, true, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the loading view reloads unless a load is running; for classifyId 2 it
                // also needs refreshTag to convert to a non-zero number, e.g. "0" does nothing
                // while "5" reloads.
                if (!PregnancyNewsHomeFragment.this.isLoading) {
                    if (classifyId != 2 ||
                            StringUtils.toInt(refreshTag) != 0) {
                        loadNewsData(refreshTag, true, true);
                    }
                }
            }
        });
        //返回顶部监听
        getAKeyTopView().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {

            }
        });
        // Our scroll callbacks are wrapped in OnListViewScrollListener, which is tagged with the
        // hosting activity's hash code.
        OnListViewScrollListener listener = new OnListViewScrollListener(
                getActivity(), new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onListViewScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                onListViewScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        listener.setTag(getActivity().hashCode());
        listView.setOnScrollListener(listener);
        // Tracks vertical finger movement to tell the back-to-top view the direction; it returns
        // false so the list still receives every event and scrolls normally.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    final float nowY = event.getRawY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            lastTouchY = nowY;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // dy is the previous Y minus the current one, e.g. 500 to 480 gives dy
                            // 20, the finger moved up and setScrollUp(true) is called; a negative
                            // dy calls setScrollUp(false) and zero changes nothing.
                            final int dy = (int) (lastTouchY - nowY);
                            if (dy != 0) {
                                if (dy < 0) {// 向下滚
                                    getAKeyTopView().setScrollUp(false);
                                } else {// 向上滚
                                    getAKeyTopView().setScrollUp(true);
                                }
                            }
                            lastTouchY = nowY;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Called for each onScroll callback: the first one sends the statistics event, and every one
     * sets status 3 on the ad config and the content adapter, unwrapping a FeedsAdapter to reach
     * it.
     */
    protected void onListViewScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        int[] l = new int[2];
        listView.getLocationInWindow(l);
        // 首次滚动时上报一次统计
        if (!hasReportedScroll) {
            YouMentEventUtils.getInstance().onEvent(getActivity().getApplicationContext(), 43);
            hasReportedScroll = true;
        }
        if (crRequestConfig != null)
            crRequestConfig.setListViewStatus(3);
        BaseAdapter adapter = getCurrentAdapter();
        if (adapter != null) {
            if (adapter instanceof FeedsAdapter) {
                ((PregnancyNewsHomeAdapter) (((FeedsAdapter)
                        adapter).getOrginalAdapter())).setListViewStatus(3);
            } else {
                ((PregnancyNewsHomeAdapter) adapter).setListViewStatus(3);
            }
        }
    }

    /**
     * Status codes used by this fragment: 1 when a touch scroll starts, 2 when scrolling goes
     * idle, 3 on each onScroll callback.
     */
    protected void onListViewScrollStateChanged(AbsListView view, int scrollState) {
        try {
            int c = view.getLastVisiblePosition();
            // Load-more fires when the last visible row is within the last four list rows, e.g.
            // count 24 with last visible position 20 qualifies while 19 does not; it also needs an
            // idle state, no load in progress and at least one item.
            if (c >= (view.getCount() - 4)) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoading && talkModels.size() > 0) {
                        // The footer switches to its loading state before loadMoreRecommend is
                        // called.
                        ListFooterUtil
                                .getInstance()
                                .updateListViewFooter(footerView,
                                        ListFooterUtil.ListViewFooterState.LOADING,
                                        "");
                        loadMoreRecommend();
                    }
                }
            }
            // Each stop caches the visible web items for this tab position and marks the
            // back-to-top view idle.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                HomeRecommendCacheController.getInstance().cacheVisibleWebItems(listView, userVisible, talkModels, String.valueOf(position),
                        getCurrentAdapter(), classifyId);
                getAKeyTopView().setScrollIdle(true);
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                if (crRequestConfig != null)
                    crRequestConfig.setListViewStatus(1);
                BaseAdapter adapter = getCurrentAdapter();
                if (adapter != null) {
                    if (adapter instanceof FeedsAdapter) {
                        ((PregnancyNewsHomeAdapter) (((FeedsAdapter)
                                adapter).getOrginalAdapter())).setListViewStatus(1);
                    } else {
                        ((PregnancyNewsHomeAdapter) adapter).setListViewStatus(1);
                    }
                }
            }
            // 停止滚动回调
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Posted as a plain String, so it reaches subscribers that take a String event.
                EventBus.getDefault().post("ad_stop_scroll");
                if (crRequestConfig != null)
                    crRequestConfig.setListViewStatus(2);
                BaseAdapter adapter = getCurrentAdapter();
                if (adapter != null) {
                    if (adapter instanceof FeedsAdapter) {
                        ((PregnancyNewsHomeAdapter) (((FeedsAdapter)
                                adapter).getOrginalAdapter())).setListViewStatus(2);
                    } else {
                        ((PregnancyNewsHomeAdapter) adapter).setListViewStatus(2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializer passed to the adapter in notifyDataChanged; the adapter's click-to-refresh
     * runs the same refreshAll as the event handlers.
     */
    PregnancyNewsHomeAdapter.onClickToRefreshListener refreshClickListener = new PregnancyNewsHomeAdapter
            .onClickToRefreshListener() {

        @Override
        public void onClickToRefresh() {
            refreshAll();
        }
    };

    @Override
    public OnCRClickListener createClickListener() {
        // Ad clicks first go to ViewUtil.interceptJump; only when it returns false is the click
        // handed to the news module stub's handleClickAD.
        return new OnCRClickListener() {
            @Override
            public void onClick(CRModel model) {
                FragmentActivity activity = getActivity();
                if (!ViewUtil.interceptJump(activity, model)) {
                    ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).handleClickAD(activity, model);
                }
            }
        };
    }

    /**
     * The pull animation is started only when not already refreshing and the list has items; the
     * tab refresh event is sent and refreshData runs in every case.
     */
    public void refreshAll() {
        if (!refreshLayout.isRefreshing() && talkModels != null && talkModels.size() > 0) {
            refreshLayout.setRefreshing();
        }
        //通知其他地方的tab刷新
        ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).sendTabRefreshEvent();
        refreshData();
    }

    /**
     * 刷新某一栏目的资讯
     */
    public void onEventMainThread(final PregnancyNewsHomeClassifyRefreshEvent event) {
        // Only the tab whose classifyId matches reacts; it jumps to the top when the list has rows
        // and then refreshes.
        if (classifyId == event.classifyId) {
            final ListView listView = this.getListView();
            if (listView != null && listView.getCount() > 0) {
                listView.setSelectionFromTop(0, 0);
            }
            refreshAll();
        }
    }

    /**
     * Delegates to handleRemoveNotify, which does the classify check.
     */
    public void onEventMainThread(HomeRemoveNotifyEvent event) {
        handleRemoveNotify(event);
    }

    public void onEventMainThread(NewsHomeTabRefreshEvent event) {
        // A refresh needs a matching classifyId and a non-null tab key equal to the event's
        // pageTag; a null on either side means no refresh.
        if (event.classifyId == classifyId && getTabKey() != null && event.pageTag != null && getTabKey().equals
                (event.pageTag)) {
            refreshAll();
        }
    }


    /**
     * For the matching classify, the current adapter is notified; if it is a FeedsAdapter and the
     * position is 0 or more, that real data row is also removed, while a negative position only
     * triggers the notify.
     */
    protected void handleRemoveNotify(HomeRemoveNotifyEvent event) {
        if (event != null && event.classifyId == classifyId) {
            BaseAdapter adapter = getCurrentAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (event != null && event.classifyId == classifyId) {
            BaseAdapter adapter = getCurrentAdapter();
            if (adapter != null) {
                if (adapter instanceof FeedsAdapter) {
                    if (event.position >= 0) {
                        ((FeedsAdapter) adapter).removeRealData(event.position);
                    }
                }
            }
        }
    }

    /**
     * Runs after the base teardown; exceptions from any step are caught so the rest of the
     * lifecycle continues.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Drops every pending runnable, including the delayed ones from prefetchCachedData and
            // refreshData, so none runs against the destroyed list.
            handler.removeCallbacksAndMessages(null);
            hideLoading();
            talkModels.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // Clearing the adapter makes the next notifyDataChanged take its first-call branch
                // and build a fresh adapter for the new view.
                adapter = null;
            }
            // Unregisters this fragment's page refresh for CR_ID.HOME, keyed by its hashCode and
            // list view.
            CRController.getInstance().removePageRefresh(CR_ID.HOME
                    .value(), hashCode(), listView);
            if (crRequestConfig != null) {
                // The config is marked destroyed before the reference is dropped.
                crRequestConfig.setIsDestoryed(true);
                crRequestConfig = null;
            }
            if (adRequestAdapter != null) {
                adRequestAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
