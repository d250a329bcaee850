/*
 * Shows one catalog page as a pull-to-refresh product grid with a full-screen loading view, a
 * load-more footer and a back-to-top button. Once the activity exists, it builds an
 * EcoCatalogController from the arguments, binds views and adapter, reads the cached catalog on a
 * background task and then requests page one through loadCatalogPage. All paging state lives in
 * the controller: its item list backs the adapter, getDataLoaded() marks a request in flight, and
 * getHasMore() turns true in markLoadComplete(), which stops further paging. Every load ends in
 * updateViewState(), which chooses between the grid, a no-data or no-network status and the footer
 * text.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.quavolix.eco.R;
import com.quavolix.eco.controller.EcoCatalogController;
import com.quavolix.eco.today_sale.adapter.EcoCatelogListAdapter;
import com.quavolix.eco.today_sale.model.EcoCatelogItemDO;
import com.quavolix.eco.util.EcoListviewFooterController;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.Contants;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

@TargetApi(11)
public class EcoCatalogPageFragment extends Fragment {
    /**
     * Argument keys written by newInstance(int, int, int); the whole bundle is handed to
     * controller.readArguments in loadArguments().
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_CATALOG_ID = "catalogId";
    public static final String ARG_GROUP_ID = "groupId";

    private final String tag = "EcoCatalogPageFragment";

    private View            rootView;
    /**
     * Shown whenever the controller holds items and set to GONE while the list is empty, leaving
     * loadingView in its place.
     */
    private PullToRefreshGridviewSkin refreshView;
    GridViewWithHeaderAndFooter gridView;
    private LoadingView     loadingView;
    ImageButton toTopButton;

    /**
     * Created anew in each onActivityCreated; holds the item list, current page and the in-flight
     * and has-more flags that every load method reads.
     */
    EcoCatalogController    controller;
    EcoCatelogListAdapter adapter;

    /**
     * Load-more footer whose state moves between LOADING and COMPLETE through
     * EcoListviewFooterController.
     */
    private View footerView;
    /**
     * Set by onScroll when the visible range reaches the item count; read by onScrollStateChanged
     * to decide on paging.
     */
    boolean scrolledToEnd;

    public EcoCatalogPageFragment() {
    }

    public static EcoCatalogPageFragment newInstance(int page, int groupId, int catalogId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putInt(ARG_CATALOG_ID, catalogId);
        args.putInt(ARG_GROUP_ID, groupId);
        EcoCatalogPageFragment fragment = new EcoCatalogPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets an empty bundle rather than none, so getArguments() is non-null when loadArguments()
     * passes it on.
     */
    public static EcoCatalogPageFragment newInstance() {
        Bundle args = new Bundle();
        EcoCatalogPageFragment fragment = new EcoCatalogPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Every activity result is passed on to CallbackContext after the default handling.
        CallbackContext.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_layout_eb_category, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The controller must exist first, since loadArguments, setupAdapter and the listeners all
        // read it.
        controller = new EcoCatalogController();

        loadArguments();
        // findViews must run before setupAdapter, which sets the adapter on gridView and the
        // status on loadingView.
        findViews();

        setupAdapter();
        bindListeners();
    }


    private void bindListeners() {
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips an empty grid; setSelection(0) jumps straight to the first item.
                if (gridView != null && gridView.getCount() > 0) {
                    MobclickAgent.onEvent(getActivity(), "ppzc-db");
                    gridView.setSelection(0);
                }
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the loading view retries page one; loadPage ignores the tap while a
                // request is in flight.
                loadPage(false);
            }
        });

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page one; loadPage(false) also resets the page and the has-more flag
                // itself.
                controller.setCurrentPage(1);
                loadPage(false);
                //刷新统计
                AppStatisticsController.getInstance()
                        .sendStatistics(StatisticsParam.newBuilder()
                                .setIndex(-1)
                                .setPageCode("0")
                                .build()
                        );
            }
        });

        refreshView.setOnScrollListener(new OnListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    adapter.getCount();
                    // Pages only when scrolling has stopped at the end, no request is in flight
                    // and markLoadComplete has not yet set the has-more flag to true.
                    if (scrollState == SCROLL_STATE_IDLE && scrolledToEnd && !controller.getDataLoaded() && !controller.getHasMore()) {
                        loadPage(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: firstVisibleItem 10, visibleItemCount 8, totalItemCount 18 gives 18 >=
                // 18, so scrolledToEnd is true; a grid with total 0 never counts as scrolled to
                // the end.
                scrolledToEnd = (firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount != 0;
                // The button shows once the first visible position is 13 or more and hides again
                // at 12 or less.
                if (firstVisibleItem > 12){
                    toTopButton.setVisibility(View.VISIBLE);
                }else {
                    toTopButton.setVisibility(View.INVISIBLE);
                }
            }

        }));
    }

    private void setupAdapter() {
        adapter = new EcoCatelogListAdapter(controller.getItems(), getActivity());
        gridView.setAdapter(adapter);
        // The grid stays hidden behind the loading status until cached or fetched items arrive.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        //默认不显示刷新布局
        this.refreshView.setVisibility(View.GONE);

        requestInitialData();
    }

    private void loadArguments() {
        Bundle args = getArguments();

        controller.readArguments(args);
    }

    private void findViews() {
        refreshView = (PullToRefreshGridviewSkin) rootView.findViewById(R.id.gv_pullrefresh);
        gridView = refreshView.getRefreshableView();

        loadingView = (LoadingView) rootView.findViewById(R.id.v_loading);
        toTopButton = (ImageButton) rootView.findViewById(R.id.ib_to_top);
        // The load-more footer is added before the blank spacer, so the spacer sits below it at
        // the very end of the grid.
        footerView = EcoListviewFooterController.getInstance().createFooterViewById(getActivity().getLayoutInflater(), R.layout.listfooter_more_today_sale_special_concert);
        gridView.addFooterView(footerView);
        View emptySpaceFooter = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_space, null);
        gridView.addFooterView(emptySpaceFooter);
        // Must follow the lookups above, since it styles rootView and toTopButton.
        applySkin();
    }

    /**
     * 设置皮肤
     */
    private void applySkin() {
        // Skin failures are printed and ignored so the page still opens.
        try {
            SkinEngine.getInstance().setViewBackground(getActivity().getApplicationContext(), rootView, R.drawable.bottom_bg);
            SkinEngine.getInstance().setViewBackground((Context) getActivity(), (View) toTopButton, R.drawable.btn_top_click);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows cached items first; the page-one request starts only after the cache read finishes,
     * whether or not it returned data.
     */
    private void requestInitialData() {
        ThreadUtil.addTaskIoMsg(getActivity(), true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return controller.loadCachedCatalog(getActivity());
            }

            @Override
            public void onFinish(Object data) {
                // On a null cache result the list is left as it is.
                if (data != null) {
                    updateList(false);
                }
                // Runs while no request is in flight, so with an empty cache it briefly sets a
                // no-data or no-network status that loadPage replaces straight after with the
                // loading status.
                updateViewState();
                loadPage(false);
            }
        });
    }

    /**
     * Starts one page request: page one when nextPage is false, otherwise the page after the
     * controller's current one.
     */
    final void loadPage(final boolean nextPage) {
        // getDataLoaded() stays true from here until onFinish clears it, so a second call during a
        // request returns at once.
        if (controller.getDataLoaded()) { // 防止重复加载
            return;
        }
        //标记数据正在加载中
        controller.setDataLoaded(true);

        // With items already present the grid stays visible during paging or refresh; only an
        // empty list falls back to the full-screen loading status.
        if (controller.getItems().size() > 0) {
            loadingView.hide();
            this.refreshView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            this.refreshView.setVisibility(View.GONE);
        }

        //停止计时器
        TimerController.getInstance().stop();
        // Paging shows the LOADING footer and advances the page; a fresh load resets to page one
        // and sets the has-more flag back to false so paging is allowed again.
        if (nextPage) {
            //设置加载中footer
            EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.LOADING, "");
            controller.nextPage();
        } else {
            controller.setCurrentPage(1);
            controller.setHasMore(false);
        }

        ThreadUtil.addTaskIoMsg(getActivity(), true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return controller.loadCatalogPage(getActivity());
            }

            @Override
            public void onFinish(Object data) {
                // Cleared before any view update, so updateViewState below treats the request as
                // finished.
                controller.setDataLoaded(false);
                if (data == null) {
                    markLoadComplete();
                } else {
                    EcoCatelogItemDO itemDO = (EcoCatelogItemDO) data;
                    // A missing or empty item list ends paging the same way a null result does.
                    if (itemDO.getItem_list() == null || itemDO.getItem_list().size() == 0) {
                        markLoadComplete();
                    } else {
                        updateList(true);
                        /**
                         * 有数据但无更多
                         */
                        if (itemDO.getHas_more() == 0) {
                            // Items arrived but has_more is 0, so no later page is requested.
                            markLoadComplete();
                        }
                    }
                }

                // Runs for every outcome and also ends the pull-to-refresh indicator.
                updateViewState();
            }
        });
    }

    final void markLoadComplete() {
        // A true has-more flag is the value that keeps onScrollStateChanged from paging.
        controller.setHasMore(true);
        /**
         * 请求成功但无数据
         * 或有数据但无更多
         */
        loadingView.hide();
        this.refreshView.setVisibility(View.VISIBLE);
        // The footer gets an empty message here, unlike the no-network branch of updateViewState,
        // which supplies its own text.
        EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE, "");
        // Makes the footer remeasure after its content changed.
        footerView.requestLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Errors from stopping the timer or posting the event are printed so destruction
            // carries on.
            TimerController.getInstance().stop();
            //回收
            EventBus.getDefault().post(new TimerController.MyTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the grid, pushes the controller's current items into the adapter, then passes the
     * adapter and isNext to controller.updateCountdown.
     */
    final void updateList(boolean isNext) {
        loadingView.hide();
        this.refreshView.setVisibility(View.VISIBLE);
        try {
            // The adapter is normally built in setupAdapter; this branch creates it only if it is
            // still null.
            if (adapter == null) {
                adapter = new EcoCatelogListAdapter(controller.getItems(), getActivity());
                gridView.setAdapter(adapter);
            } else {
                adapter.setItems(controller.getItems());
                adapter.notifyDataSetChanged();
            }
            controller.updateCountdown(getActivity(), isNext, adapter);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast appears only when Contants.DEBUG is set; either way the loading view falls
            // back to the loading status.
            if (Contants.DEBUG) {
                ToastUtils.show(getActivity(), "调试日志，异常处理");
            }
            if (this.loadingView != null) {
                this.loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
        }
    }

    /**
     * Status changes are skipped while a request is in flight, so the loading indicator is not
     * overwritten mid-request.
     */
    final void updateViewState() {
        /**
         * 如果没网，显示footer
         */
        if (!NetWorkStatusUtil.isConnected(getActivity())) {
            // Offline with nothing to show: the grid hides and, unless a request is running, the
            // no-network status appears.
            if (controller.getItems().size() == 0) {
                if (!controller.getDataLoaded()) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                }
                this.refreshView.setVisibility(View.GONE);
            } else {
                this.refreshView.setVisibility(View.VISIBLE);
                // Offline with items: the list stays visible and the footer states that everything
                // is loaded.
                EcoListviewFooterController.getInstance().setFooterState(footerView, EcoListviewFooterController.ListViewFooterState.COMPLETE, "数据都加载完了哦！");
                if (!controller.getDataLoaded()) {
                    loadingView.hide();
                }
            }
        } else if (controller.getItems().size() == 0) {
            // Online but empty: the no-data status appears once no request is running.
            if (!controller.getDataLoaded()) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
            this.refreshView.setVisibility(View.GONE);
        } else {
            this.refreshView.setVisibility(View.VISIBLE);
            if (!controller.getDataLoaded()) {
                loadingView.hide();
            }
        }
        // Called last so a pull gesture stops its indicator whatever state was chosen.
        refreshView.onRefreshComplete();
    }
}
