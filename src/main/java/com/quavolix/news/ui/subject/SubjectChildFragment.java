/*
 * Shows one page of a subject: the list of items for a single classify id within a special id. The
 * pager supplies the arguments through newInstance, and initData reads them back through
 * prepareArguments. findViews builds the list's header and footer and takes the pull-scroll layout
 * and banner from the host activity, which all pages share. loadContent starts the first request
 * and, on the pager's current page, hooks pull-to-refresh and load-more. Results come back as
 * GetNewsSpecialInfoEvent in onEventMainThread, which replaces or appends items and then updates
 * the views. The loading flag is set by loadData and loadMore and cleared only in that handler, so
 * requests for one page never overlap.
 */
package com.quavolix.news.ui.subject;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.news.R;
import com.quavolix.news.base.NewsBaseFragment;
import com.quavolix.news.controller.SubjectController;
import com.quavolix.news.event.GetNewsSpecialInfoEvent;
import com.quavolix.news.model.SubjectHomeModel;
import com.quavolix.news.model.SubjectItemInfoModel;
import com.quavolix.news.view.subject.SubjectPullRefreshListView;
import com.quavolix.news.view.subject.SubjectPullScrollView;
import com.quavolix.news.view.subject.SubjectScrollableHelper;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a ScrollableContainer, the fragment hands its list to the shared scroll helper through k().
 */
public class SubjectChildFragment extends NewsBaseFragment implements SubjectScrollableHelper.ScrollableContainer {

    private static final String ARGUMENT_POSITION = "position";
    private static final String ARGURMENG_VISIBLE = "userVisibleHint";

    //子布局显示可见与否
    private boolean visibleHint;

    //special_id
    int specialId;

    SubjectPullRefreshListView refreshListView;
    /**
     * Found in the activity, not in this fragment's root, so every page points at the same scroll
     * layout and banner.
     */
    SubjectPullScrollView scrollLayout;
    ImageView bannerBg;
    LoadingView loadingView;

    //子布局id
    int classifyId;

    //子布局名称
    String classifyName;

    int position;

    private LayoutInflater inflater;

    SubjectChildAdapter adapter;

    /**
     * Holds the same items as the adapter; it decides whether the page is empty and gives the
     * ordinal for the next page.
     */
    List<SubjectItemInfoModel> items = new ArrayList<>();

    private boolean loading;
    private RelativeLayout loadingLayout;
    private RelativeLayout updateLayout;

    private View headerView;
    private View footerView;

    /**
     * Every value goes into the argument bundle so it survives fragment re-creation; the keys must
     * match those read in prepareArguments.
     */
    public static SubjectChildFragment newInstance(int special_id, int classifyId, String classifyName, int position, boolean visibleHint) {
        SubjectChildFragment f = new SubjectChildFragment();
        Bundle b = new Bundle();
        b.putInt("special_id", special_id);
        b.putInt("classifyId", classifyId);
        b.putString("classifyName", classifyName);
        b.putInt(ARGUMENT_POSITION, position);
        b.putBoolean(ARGURMENG_VISIBLE, visibleHint);
        f.setArguments(b);
        return f;
    }

    @Override
    public void prepareArguments() {
        Bundle b = getArguments();
        specialId = b.getInt("special_id");
        classifyId = b.getInt("classifyId");
        classifyName = b.getString("classifyName");
        position = b.getInt(ARGUMENT_POSITION);
        visibleHint = b.getBoolean(ARGURMENG_VISIBLE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_subject_child_page;
    }

    @Override
    protected void findViews(View view) {
        // These activity lookups return null when the views are absent; initScrollContainer checks
        // for that before wiring anything.
        scrollLayout = (SubjectPullScrollView) getActivity().findViewById(R.id.news_home_scroll_layout);
        bannerBg = (ImageView) getActivity().findViewById(R.id.ivBannerBg);
        inflater = ViewFactory.from(getActivity()).getLayoutInflater();
        refreshListView = (SubjectPullRefreshListView) getRootView().findViewById(R.id.news_home_listview);
        loadingView = (LoadingView) getRootView().findViewById(R.id.news_home_loadingView);

        // Must run after refreshListView and loadingView are assigned and before updateSkin,
        // because it fills loadingLayout and updateLayout.
        initHeader();

        footerView = ViewUtilController.getInstance().inflateFooter(inflater);
        refreshListView.addFooterView(footerView);
        // The footer stays in the list but hidden until setFooterState shows a loading or complete
        // state.
        ViewUtilController.getInstance().hideView(footerView);

        ViewUtilController.getInstance().showBottomSpace();
        updateSkin();
    }

    public void updateSkin() {
        SkinManager.getInstance().setDrawableBackground(loadingLayout, R.drawable.bottom_bg);
        SkinManager.getInstance().setDrawableBackground(updateLayout, R.drawable.bottom_bg);
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_subject_head_animation, null);
        refreshListView.addHeaderView(headerView);
        loadingLayout = (RelativeLayout) headerView.findViewById(R.id.rl_loadding);
        updateLayout = (RelativeLayout) headerView.findViewById(R.id.rl_update);

        // Pulling the list scales the banner image and switches between the update and loading
        // header layouts.
        refreshListView.setScaleView(bannerBg);
        refreshListView.setLayouts(updateLayout, loadingLayout, scrollLayout);

        // Tapping the loading view (for example on the no-network state) retries the first-page
        // request.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    public void initScrollContainer() {
        // Wiring happens only when all four views exist; otherwise this page gets no
        // pull-to-refresh or load-more.
        if (scrollLayout != null && updateLayout != null && loadingLayout != null && bannerBg != null) {
            scrollLayout.setLayouts(updateLayout, loadingLayout, bannerBg);
            // Makes this page the one whose list the shared scroll helper follows.
            scrollLayout.getHelper().setCurrentScrollableContainer(this);

            // The list and the scroll layout share one listener, so a pull on either ends in
            // onPullRefresh.
            SubjectPullRefreshListView.OnRefreshListener onRefresh = new SubjectPullRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    onPullRefresh();
                }
            };
            refreshListView.setOnRefreshListener(onRefresh);
            scrollLayout.setOnRefreshListener(onRefresh);

            refreshListView.setOnScrollListener(new OnListViewScrollListener(getActivity(), new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Load-more starts when scrolling stops with the last visible row among the
                    // final four; getCount includes header and footer rows, so with a count of 24
                    // the last visible position must be at least 20.
                    try {
                        //底部加载
                        if (view.getLastVisiblePosition() >= view.getCount() - 4
                                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && !loading) {
                            if (items != null && items.size() > 0) {//有数据才做加载更多
                                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
                                loadMore();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            }));
        }
    }

    /**
     * Pages by cursor: the last item's ordinal and the "next" direction ask for the items after
     * it.
     */
    private void loadMore() {
        if (items != null && items.size() > 0) {
            String lastOrdinal = String.valueOf(items.get(items.size() - 1).getOrdinal());

            loading = true;

            SubjectController.getRequester().requestSubjectDetailDefault(specialId, String.valueOf(classifyId), lastOrdinal, "next");
            if (StringUtils.isNull(lastOrdinal)) {
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
            }
        } else {
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        }
    }

    /**
     * The first result creates the adapter and attaches it; later results are appended, so the
     * adapter always mirrors items.
     */
    private void setAdapterData(List<SubjectItemInfoModel> result) {
        if (adapter == null) {
            adapter = new SubjectChildAdapter(getContext(), result, classifyId, classifyName, visibleHint);
            refreshListView.setAdapter(adapter);
        } else {
            adapter.addItems(result);
        }
    }

    @Override
    protected void initData() {
        prepareArguments();
        titleBarCommon.setCustomTitleBar(-1);
    }

    /**
     * Requests the first page with an empty ordinal and direction; the full-screen spinner appears
     * only when nothing is shown yet, so a refresh keeps the current list visible.
     */
    public void loadData() {
        if (!loading) {
            loading = true;
            if (items == null || items.size() < 1)
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            SubjectController.getRequester().requestSubjectDetailDefault(specialId, String.valueOf(classifyId), "", "");
        }
    }

    /**
     * Every page receives this event type, so only events whose requestTag equals this page's
     * classify id are handled.
     */
    public void onEventMainThread(GetNewsSpecialInfoEvent event) {
        if (!StringUtils.isNull(event.requestTag) && event.requestTag.equals(String.valueOf(classifyId))) {
            // The footer returns to its complete state whatever the outcome.
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");

            // A failed or empty response leaves items unchanged, but the views are still updated
            // and loading is cleared below.
            if (event == null || !event.success || event.homeModel == null || event.homeModel.getItem() == null) {
            } else {
                // A next page is appended (20 items plus 10 gives 30); a first page replaces
                // everything in both items and the adapter.
                if (event.isNextPage) {
                    items.addAll(event.homeModel.getItem());
                } else {
                    if (adapter != null) {
                        adapter.clearItems();
                    }
                    items.clear();
                    items.addAll(event.homeModel.getItem());
                }
                setAdapterData(event.homeModel.getItem());
            }
            updateViewState();

            loading = false;
        }
    }

    @Override
    protected void loadContent() {
        // Only the page the pager currently shows attaches to the shared scroll layout; every page
        // still requests its data.
        ViewPager viewPager = (ViewPager) getActivity().findViewById(R.id.news_home_viewpager);
        boolean currentPage = (position == viewPager.getCurrentItem());
        if (currentPage) {
            initScrollContainer();
        }
        loadData();
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public View k() {
        return refreshListView;
    }

    /**
     * Offline, the refresh closes after 500 ms with the no-network message and no request is made;
     * online and not already loading, the cached data for this classify id is dropped before
     * reloading.
     */
    private void onPullRefresh() {
        try {
            loadingView.hide();
            if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplicationContext())) {// 没网络
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateViewState();
                        refreshListView.onRefreshComplete(refreshListView.getResources().getString(R.string.not_network), items.size() > 0);
                    }
                }, 500);

            } else if (!loading) {
                NewsSpecialCacheController.getInstance().removeCache(classifyId);
                loadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateViewState() {
        try {
            // Ends the refresh animation on both the scroll layout and the list with an empty
            // message; the flag tells them whether content exists.
            scrollLayout.onRefreshComplete(StringUtils.isNull("") ? "" : "", items.size() > 0);
            refreshListView.onRefreshComplete(StringUtils.isNull("") ? "" : "", items.size() > 0);
            // An empty page hides the list and shows either the no-network state or the no-data
            // text, depending on connectivity.
            if (items == null || items.size() < 1) {
                if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplication())) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, "没有更多数据啦~\n");
                }
                refreshListView.setVisibility(View.GONE);
            } else {
                loadingView.hide();
                refreshListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches exposure reporting in the adapter; when the page becomes visible, the rows are
     * redrawn so they bind again with reporting on.
     */
    public void setPageVisible(boolean isVisible) {
        if (adapter != null) {
            adapter.setReportExposure(isVisible);
            if (isVisible) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
