/*
 * Shows the brand items of one sale activity as a paged pull-to-refresh list, with a title bar, an
 * optional tab bar and a loading view for empty, offline and error states. onCreateData reads the
 * activity id, sets up the title bar and binds the views. setLifecycleReady needs those views to
 * show the cached first page before a network load of page 1. Every load goes through
 * loadActivityList, which fetches a page on an IO task, caches page 1 and then replaces or extends
 * brandItems. Pull-to-refresh, reaching the list bottom, tapping the loading view and refresh
 * events all call it, sharing isLoading, page, isLastPage and pendingRefresh.
 */
package com.oblatia.ecomain.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblatia.app.common.event.FantasyRefreshMessage;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoListviewFooterHelper;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.HuodongListAdapter;
import com.oblatia.ecomain.controller.TodaySaleController;
import com.quavolix.ecoucoin.model.BrandItemModel;
import com.oblatia.ecomain.model.TaeHuodongModel;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Acts as a ScrollableContainer by handing out the inner list view from getScrollableView.
 */
public class TodaySaleHuodongFragment extends EcoBaseFragment implements ScrollableHelper.ScrollableContainer {

    private LinearLayout tabLayout;
    /***
     * 当前页
     */
    private int page = 1;
    private int firstPageIndex = 0;
    /***
     * 每页数量
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 正在滑到底部
     */
    private boolean isAtBottom;
    /**
     * 是否已加载到最后一页
     */
    private boolean isLastPage;
    /**
     * Zero means no id was found in the host activity's intent. onLoadFailed then reads the
     * fragment arguments and marks the fragment standalone.
     */
    public long activityId;
    private int pageSize = 20;
    /**
     * refreshAdapter hands this list to the adapter once and afterwards only calls
     * notifyDataSetChanged, so the list is cleared and filled in place rather than replaced.
     */
    private List<BrandItemModel> brandItems = new ArrayList<BrandItemModel>();
    public String title;
    public String source = "";
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private LoadingView loadingView;
    private HuodongListAdapter huodongAdapter;
    private View footerView;
    /**
     * JSON of the protocol call parameters, sent with every page request. It stays empty when the
     * id came from plain extras.
     */
    private String protocolData = "";
    /**
     * Set only through newInstance. A fragment created with the plain constructor keeps the title
     * bar visible.
     */
    private boolean hideTitleBar;
    public static TodaySaleHuodongFragment newInstance(Bundle args, boolean hideTitleBar) {
        TodaySaleHuodongFragment fragment = new TodaySaleHuodongFragment();
        fragment.setArguments(args);
        fragment.hideTitleBar = hideTitleBar;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_today_sale_huodong;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        /******************统计上报**********************/
        EcoStatisticsManager.getInstance().doStatisticWithDefaultContext("004000000");
        if (getActivity() instanceof EcoBaseActivity) {
            ((EcoBaseActivity) getActivity()).setStatisticsCurPage("004000000");
        }

        // Arguments are parsed first because the title bar setup that follows reads isStandalone
        // and title. The view binding after it must run before setLifecycleReady touches
        // loadingView and tabLayout.
        onLoadFailed();
        isPromptBlocking();
        checkPresentPrompt();
    }

    @Override
    protected void setLifecycleReady() {
        super.setLifecycleReady();
        isExcludedPage();
        bindListeners();
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        getExposureManager().setPageInfo("004", "activity_id" + activityId);
        TreeMap<String, String> extraMap = EcoExposureManager.getInstance().getExposureMap("004000000");
        extraMap.put("activity_id", activityId + "");
        getExposureManager().setExposureMap(extraMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EcoStatisticsManager.getInstance().popModelForSource("004");
        // The footer is detached from the list before the reference is dropped.
        listView.removeFooterView(footerView);
        if (footerView != null) {
            footerView = null;
        }
        source = "";
        if (pullToRefreshListView != null) {
            pullToRefreshListView.release();
        }
    }

    private void onLoadFailed() {
        // The host activity's intent is tried first. For example, when the fragment is embedded in
        // an activity whose intent has no activity_id, the id stays 0 and the fragment's own
        // arguments are read instead.
        Intent it = getActivity().getIntent();
        if (it != null) {
            parseArguments(it.getExtras());
        }
        if (activityId == 0) {
            isStandalone = true;
            parseArguments(getArguments());
        }
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    private void parseArguments(Bundle extra) {
        if (extra != null) {
            try {
                // Protocol-style extras carry the id as a string. A null or non-numeric value
                // leaves activityId as it was.
                if (ProtocolUtil.hasCallParams(extra)) {
                    String activity_id = ProtocolUtil.getParamValue("activity_id", extra);
                    if (!StringUtils.isNull(activity_id) && StringUtils.isNumeric(activity_id)) {
                        this.activityId = Long.valueOf(activity_id);
                    }
                    title = extra.getString("title");
                    protocolData = ProtocolUtil.getParamsJson(extra);
                } else {
                    // Plain extras, as written by TodaySaleHuodongActivity.enter and getIntent,
                    // carry the id as a long, defaulting to 0.
                    activityId = extra.getLong("activity_id", 0);
                    source = extra.getString("source");
                }
            } catch (Exception e) {
                // A failure part way through keeps whatever fields were already assigned.
                e.printStackTrace();
            }
        }
    }

    /***
     * 错误码
     */
    private int errorCode = -1;
    private String errorMessage = null;

    private void isPromptBlocking() {
        titleBarCommon.setLeftButtonRes(R.drawable.nav_btn_back_black).setTitle("");
        titleBarCommon.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Standalone mode hides the back button and uses the title passed in the arguments, if
        // any. Loaded models then no longer overwrite the title.
        if (isStandalone) {
            titleBarCommon.getLeftButtonView().setVisibility(View.GONE);
            if (title != null) {
                titleBarCommon.setTitle(title);
            }
        }
        if (hideTitleBar) {
            titleBarCommon.setVisibility(View.GONE);
        }
    }

    private void checkPresentPrompt() {
        pullToRefreshListView = (PullToRefreshListView) getRootView().findViewById(R.id.pulllistview);
        listView = pullToRefreshListView.getRefreshableView();
        loadingView = (LoadingView) getRootView().findViewById(R.id.loadingView);
        footerView = EcoListviewFooterHelper.createDefaultFooter(getActivity().getLayoutInflater());
        listView.addFooterView(footerView);
        tabLayout = (LinearLayout) getRootView().findViewById(R.id.ecoTabLayout);
        // The cast requires the tab bar's parent to be a RelativeLayout. The 60dp bottom margin is
        // converted to pixels for the current device.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.bottomMargin = DeviceUtils.dp2px(getActivity(), 60);
        tabLayout.setLayoutParams(layoutParams);
        hideNotifyLayout();
        initLeftTab(tabLayout);
    }

    private void isExcludedPage() {
        // Until the cached page is read, only the loading state shows, and the list and tabs are
        // hidden.
        loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
        pullToRefreshListView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        ThreadUtil.addTaskIoMsg(getActivity(), true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return TodaySaleController.getInstance().loadCachedTaeHuodong(getActivity(), activityId);
            }

            public void onFinish(Object data) {
                if (data != null) {
                    TaeHuodongModel model = (TaeHuodongModel) data;
                    errorCode = model.code;
                    errorMessage = model.code_error_message;
                    // In standalone mode the argument title is kept.
                    if (!isStandalone) {
                        titleBarCommon.setTitle(model.name);
                    }
                    brandItems.clear();
                    if (model.list != null) {
                        brandItems.addAll(model.list);
                    }
                    refreshAdapter();
                    // Tabs appear only when bindTabs accepts the model's tabs and the host is
                    // TodaySaleHuodongActivity. Otherwise they are hidden.
                    if (bindTabs(model.layer_tab)) {
                        if (getActivity() instanceof TodaySaleHuodongActivity) {
                            tabLayout.setVisibility(View.VISIBLE);
                        } else {
                            tabLayout.setVisibility(View.GONE);
                        }
                    } else {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                // This runs even when no cache exists: the empty state is settled and then page 1
                // is always requested from the network.
                updateEmptyState();
                //首次加载为第一页
                loadActivityList(false, false);
            }
        });
    }

    /**
     * Model parsed from the bundled asset, built once by getLocalModel and then reused.
     */
    private TaeHuodongModel cachedModel;
    /***
     * 本地json
     */
    private String activityListJson;

    /***
     * 读取json文件内容
     */
    public String readActivityListJson(Context context) {
        // The asset is read only while no text is held. After an IOException the field stays
        // empty, so null can be returned and the next call tries again.
        if (StringUtils.isNull(activityListJson)) {
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().getAssets().open("activity_list.json");
                byte[] buff = new byte[inputStream.available()];
                inputStream.read(buff);
                activityListJson = new String(buff, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return activityListJson;
    }

    /***
     * 由本地json生成的数据
     */
    private TaeHuodongModel getLocalModel(Context context) {
        // Built lazily on first call. Later calls return the same instance even if the asset text
        // has since changed.
        if (cachedModel == null) {
            cachedModel = new TaeHuodongModel(readActivityListJson(context));
        }
        return cachedModel;
    }

    /**
     * isLoading lets only one request run at a time. pendingRefresh records a pull-to-refresh that
     * arrived during a load, so it can be run after that load finishes.
     */
    private boolean isLoading = false;
    private boolean pendingRefresh = false;
    private boolean isStandalone = false;

    /***
     * 加载商品列表
     *
     * @param fromClickRefresh 用户点击加载
     * @param isLoadMore       加载下一页
     */
    private void loadActivityList(final boolean fromClickRefresh, final boolean isLoadMore) {
        // A call made while a load is running is dropped, not queued. Only the pull-to-refresh
        // path defers through pendingRefresh.
        if (isLoading) return;
        isLoading = true;
        //点击加载或者刷新
        if (fromClickRefresh) {
            // A click-refresh only shows the refresh indicator. It leaves page and isLastPage
            // unchanged and reloads the current page.
            pullToRefreshListView.setRefreshing();
            pullToRefreshListView.setVisibility(View.VISIBLE);
        } else {
            // With items already shown, the list stays visible during the load. With none, the
            // full-screen loading state is shown instead.
            if (brandItems.size() > 0) {
                loadingView.hide();
                pullToRefreshListView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                pullToRefreshListView.setVisibility(View.GONE);
            }
            if (isLoadMore) {
                EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.LOADING, "");
                // The page advances before the request. onFinish rolls it back if nothing came
                // back: for example, page 3 requests page 4, and an empty result returns page to 3
                // so the next scroll asks for 4 again.
                page += 1;
            } else {
                page = 1;
                isLastPage = false;
            }
        }
        ThreadUtil.addTaskIoMsg(getActivity(), false, "",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        // The page field is read at run time on the IO thread. The same value
                        // decides whether the result is cached as the first page.
                        TaeHuodongModel model = new TodaySaleController().fetchTaeHuodong(getActivity(),
                                activityId, page, source, protocolData);
                        if (page == 1) {
                            //缓存第一页数据
                            TodaySaleController.getInstance().cacheTaeHuodong(getActivity(), model, activityId);
                        }
                        return model;
                    }

                    @Override
                    public void onFinish(Object data) {
                        isLoading = false;
                        // Undoes the increment from the load-more branch when the result is null,
                        // has no list or is empty.
                        if (isLoadMore && (data == null || ((TaeHuodongModel) data).list == null || ((TaeHuodongModel) data).list.size() == 0)) {
                            page -= 1;
                        }
                        if (data != null) {
                            TaeHuodongModel model = (TaeHuodongModel) data;
                            errorCode = model.code;
                            errorMessage = model.code_error_message;
                            if (!isStandalone) {
                                titleBarCommon.setTitle(model.name);
                            }
                            if (bindTabs(model.layer_tab)) {
                                if (getActivity() instanceof TodaySaleHuodongActivity) {
                                    tabLayout.setVisibility(View.VISIBLE);
                                } else {
                                    tabLayout.setVisibility(View.GONE);
                                }
                            } else {
                                tabLayout.setVisibility(View.GONE);
                            }
                            // Page 1 replaces the list and later pages append to it. A page with
                            // fewer than PAGE_SIZE items ends paging: for example, 13 items set
                            // the footer to complete and stop scroll-triggered loading. An empty
                            // page, or one without a list, ends paging as well.
                            if (model.list != null && model.list.size() > 0) {
                                if (page == 1) {
                                    brandItems.clear();
                                }
                                brandItems.addAll(model.list);
                                refreshAdapter();
                                if (model.list.size() < PAGE_SIZE) {
                                    hideTopNotify();
                                }
                            } else {
                                hideTopNotify();
                            }
                        }
                        // Runs after every load, whatever the result, so the offline, error and
                        // empty states and the pull indicator are always settled.
                        updateEmptyState();
                        // isLoading is already false, so the deferred page-1 reload starts right
                        // away and is not dropped by the guard.
                        if (pendingRefresh) {
                            pendingRefresh = false;
                            loadActivityList(false, false);
                        }
                    }
                });
    }

    private void hideTopNotify() {
        // Marks the end of paging. The scroll listener checks isLastPage and stops requesting
        // further pages until a page-1 load resets it.
        EcoListviewFooterHelper.setFooterState(footerView, EcoListviewFooterHelper.ListViewFooterState.COMPLETE, "");
        loadingView.hide();
        pullToRefreshListView.setVisibility(View.VISIBLE);
        isLastPage = true;
    }

    private void refreshAdapter() {
        loadingView.hide();
        pullToRefreshListView.setVisibility(View.VISIBLE);
        // The adapter is created on the first data and set on the list only once. Later updates
        // just notify it.
        if (huodongAdapter == null) {
            huodongAdapter = new HuodongListAdapter(brandItems, getActivity(), activityId);
            huodongAdapter.setExposureListener(this);
            huodongAdapter.setSource(source);
            listView.setAdapter(huodongAdapter);
        } else {
            huodongAdapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyState() {
        // Checks run in priority order: offline, then server error, then empty, then normal. For
        // example, with errorCode 2 and a message, the message replaces the list even if items are
        // loaded.
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
            if (brandItems.size() == 0) {
                loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                pullToRefreshListView.setVisibility(View.GONE);
            } else {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else if (errorCode > 0 && !TextUtils.isEmpty(errorMessage)) {
            // While a load is in flight, the loading view's content is left as it is.
            if (!isLoading) {
                loadingView.setContent(LoadingView.STATUS_NODATA, errorMessage);
            }
            pullToRefreshListView.setVisibility(View.GONE);
        } else if (brandItems.size() == 0) {
            loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
            pullToRefreshListView.setVisibility(View.GONE);
        } else {
            pullToRefreshListView.setVisibility(View.VISIBLE);
            loadingView.hide();
        }
        // Always ends the pull-to-refresh indicator, whichever state was chosen.
        pullToRefreshListView.onRefreshComplete();
    }

    private void bindListeners() {
        // Tapping the loading view, such as the offline or empty state, retries from page 1.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivityList(false, false);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load is deferred through pendingRefresh instead of
                // being dropped.
                if (isLoading) {
                    pendingRefresh = true;
                } else {
                    page = 1;
                    loadActivityList(false, false);
                }
                EcoStatisticsManager.getInstance().beginAndSend("004");
            }
        });
        pullToRefreshListView.setOnScrollListener(new OnListViewScrollListener(getActivity(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // The next page is requested only once scrolling has stopped, no load is
                    // running, the last row was visible and paging has not ended.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
                        if (isAtBottom && !isLastPage) {
                            //加载下一页
                            loadActivityList(false, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // For example, first 10, visible 8 and total 18 give 18 >= 18, which means at
                // bottom. A total of 0 never counts as at the bottom.
                isAtBottom = (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0);

            }
        }));
    }

    /**
     * For a refresh message while the fragment is not hidden, the list jumps to the top and page 1
     * is reloaded. If a load is already running, this reload is dropped by the isLoading guard.
     */
    public void onEventMainThread(FantasyRefreshMessage message) {
        if (message.isRefresh() && !isHidden()) {
            listView.setSelectionFromTop(0, 0);
            pullToRefreshListView.setRefreshing();
            page = 1;
            loadActivityList(false, false);
        }
    }
}
