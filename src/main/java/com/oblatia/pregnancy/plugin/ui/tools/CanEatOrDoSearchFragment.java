/*
 * Searches a keyword in one of two catalogues, can-eat or can-do, chosen by the host activity, and
 * shows the pages of results in a list with a load-more footer. startSearch resets paging and
 * clears the matching list. requestData then shows a loading state and asks the injected
 * controller for a page at the current offset, and onEventMainThread receives the reply, appends
 * it and advances the offset by 20. Scrolling near or onto the footer calls loadNextPage, which
 * the loading flag guards. Tapped items and lone matching results go to the host through
 * dispatchResult, and taps also upload a click record.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.controller.CanEatOrDoSearchController;
import com.oblatia.pregnancy.plugin.ui.home.search.SearchBaseFragment;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 搜索能不能吃
 */
public class CanEatOrDoSearchFragment extends SearchBaseFragment {

    ListView listView;
    View footerView;
    /**
     * Category sent with every request; startSearch sets it from its page argument, which search
     * parses from the sid string.
     */
    int categoryId;
    @Inject
    CanEatOrDoSearchController controller;
    String keyword;
    /**
     * refreshing and loadingMore choose how requestData and the reply handler show progress; when
     * both are false the request is for a first page.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private PullToRefreshListView pullListView;
    private LoadingView loadingView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private CanDoAdapter canDoAdapter;
    private CanEatAdapter canEatAdapter;
    private SearchFragmentCallbacks callbacks;
    /**
     * Offset of the next page to request: startSearch resets it to 0 and each non-empty reply
     * raises it by 20.
     */
    private int offset = 0;
    /**
     * Set by requestData when it sends a request and cleared when the reply event arrives; both
     * scroll triggers skip loading while it is set.
     */
    boolean loading;
    boolean hasMore = true;
    private Button feedbackButton;
    /**
     * Index of the last visible row, kept by onScroll and read by onScrollStateChanged.
     */
    int lastVisiblePosition;
    List<CanEatListDO> canEatList = new ArrayList<>();
    List<CanDoListDO> canDoList = new ArrayList<>();
    /**
     * 0 selects the can-eat list and adapter and 1 the can-do ones; with any other value
     * requestData sends no request.
     */
    public int type = 0;//默认能吃

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement SearchFragmentCallbacks, because it supplies the
            // search type and the hasMore flag and receives the selected results.
            callbacks = (SearchFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnItemClickListener");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_can_eat_or_do_search;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        feedbackButton = (Button) view.findViewById(R.id.feedback);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The views are looked up first because initListView wires listeners on feedbackButton and
        // pullListView.
        initListView();
        initLoadingView();
    }

    /**
     * 根据搜索类型，生成对应的Adapter
     */
    private void searchFromArguments() {
        // The adapter is chosen from the type the host reports when the view is built; startSearch
        // reads the type again for each new search.
        if (callbacks != null) {
            type = callbacks.getSearchType();
        }
        if (type == 0) {
            canEatAdapter = new CanEatAdapter(getActivity(), canEatList);
            listView.setAdapter(canEatAdapter);
        } else if (type == 1) {
            canDoAdapter = new CanDoAdapter(getActivity(), canDoList);
            listView.setAdapter(canDoAdapter);
        }
    }

    final boolean hasNoAdapter() {
        return canEatAdapter == null && canDoAdapter == null;
    }

    /**
     * Returns canDoAdapter when it exists, otherwise canEatAdapter, or null before
     * searchFromArguments has created either one.
     */
    final BaseAdapter currentAdapter() {
        if (hasNoAdapter()) {
            return null;
        } else {
            return canDoAdapter == null ? canEatAdapter : canDoAdapter;
        }
    }

    /**
     * 初始化LisView
     */
    private void initListView() {
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyHomeJumpDispatcher.getInstance().dispatchOpenPage(getActivity(), "/circles");
            }
        });
        listView = (ListView) pullListView.getRefreshableView();
        listView.setClipToPadding(false);
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.list_footer_more, null);
        footerText = (TextView) footerView
                .findViewById(R.id.tv_footer);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pb_footer);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        // The footer is added before any data, so it is always the last row and its index equals
        // the adapter count, which the scroll and click handlers rely on.
        listView.addFooterView(footerView);
        // 取消分割线
        listView.setDivider(null);
        // Needs listView, assigned above, because it attaches the adapter to it.
        searchFromArguments();
        pullListView.setPullToRefreshEnabled(false);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    if (!hasNoAdapter()) {
                        int adapterCount = currentAdapter().getCount();
                        // Fires when scrolling stops with the footer as the bottom row, since the
                        // footer's index equals the adapter count; with 20 items the footer sits
                        // at index 20.
                        if (scrollState == SCROLL_STATE_IDLE &&
                                !loading &&
                                lastVisiblePosition == adapterCount) {// 最后一个item
                            loadNextPage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // Example: first visible row 30 with 10 visible rows gives 39, the index of the
                // bottom row.
                lastVisiblePosition = firstVisibleItem - 1 + visibleItemCount;
                if (!hasNoAdapter()) {
                    int count = currentAdapter().getCount();
                    // With 40 items this preloads once row 30 becomes the bottom row, ten rows
                    // before the end.
                    if (!loading && lastVisiblePosition == (count - 10) &&// 预加载下一页,最后10个item
                            hasMore) {// 有下一页
                        loadNextPage();
                    }
                    if (!loading &&
                            lastVisiblePosition == (currentAdapter().getCount() + 2) && hasMore) {// 最后一个item
                        loadNextPage();
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                // Each tap builds one click record; search_key joins the user id and the current
                // time with an underscore.
                SearchResultStaticDO statictis = new SearchResultStaticDO();
                statictis.search_key = StringToolUtils.concat(controller.getUserId(), "_", System.currentTimeMillis());//默认一个唯一值
                statictis.type = 0;
                statictis.func = 4;
                if (type == 0) {//能吃
                    // A position equal to the list size is the footer row, which holds no item, so
                    // the tap is ignored.
                    if (canEatList.size() == position) {
                        return;
                    }
                    CanEatListDO celdo = canEatList.get(position);
                    dispatchResult(celdo);//把点击的回调出去
                    statictis.content_type = 3;
                    // Counts the pages loaded so far by integer division: 45 items give 2.
                    statictis.page_num = canEatList.size() / 20;
                    statictis.click_id = "能不能吃";
                    statictis.pos_id = 6;
                } else if (type == 1) {//能做
                    if (canDoList.size() == position) {
                        return;
                    }
                    CanDoListDO cdldo = canDoList.get(position);
                    dispatchResult(cdldo);
                    statictis.content_type = 4;
                    statictis.page_num = canDoList.size() / 20;
                    statictis.click_id = "能不能做";
                    statictis.pos_id = 7;
                } else {
                    LogUtils.log("找不到对应的类型：".concat((type) + "  类型必须为CAN_DO/CAN_EAT"));
                }
                statictis.page_size = 20;
                // Example: 45 items and a tap at position 4 give index 5, page_num 2 and
                // index_by_page 2*20+5 = 45.
                statictis.index = position + 1;
                // index is set first, so this sum includes the tapped position.
                statictis.index_by_page = (statictis.page_num) * (statictis.page_size) + statictis.index;
                statictis.key = keyword;
                controller.uploadSearchResult(statictis);//上传搜索点击记录（能不能吃/做）

            }
        });
    }

    private void initLoadingView() {
        loadingView.setStatus(0);
        // Tapping the loading view, for example after a no-network or no-data status, repeats
        // requestData with the current keyword, offset and mode.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    /**
     * 开启搜索
     */
    public void startSearch(String keyword, int page) {
        if (callbacks != null) {
            type = callbacks.getSearchType();
        }
        this.keyword = keyword;
        this.categoryId = page;
        // With offset 0 and both mode flags false, requestData shows the full-page loading view
        // and fetches the first page.
        offset = 0;
        refreshing = false;
        loadingMore = false;
        DeviceUtils.hideKeyboard(getActivity());
        // Only the list for the current type is cleared; the adapter can still be null if the view
        // has not been built yet, hence the check.
        if (type == 0) {
            canEatList.clear();
            if (canEatAdapter != null) {
                canEatAdapter.notifyDataSetChanged();
            }

        } else if (type == 1) {
            canDoList.clear();
            if (canDoAdapter != null) {
                canDoAdapter.notifyDataSetChanged();
            }
        }
        requestData();

    }

    /**
     * 处理自动加载下一页请求
     */
    final void loadNextPage() {
        this.refreshing = false;
        this.loadingMore = true;
        requestData();
    }

    /**
     * 请求下拉刷新
     */
    final void refresh() {
        refreshing = true;
        loadingMore = false;
        requestData();
    }

    /**
     * 请求数据
     */
    final void requestData() {
        // Offline, the list is hidden and the loading view shows no network, and the loading flag
        // keeps its value.
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            // Three display modes: a pull refresh shows the header spinner, a load-more shows the
            // footer spinner, and a first page hides the footer and shows the full loading view.
            if (refreshing) {
                pullListView.setRefreshing();
                loadingView.setStatus(0);
            } else if (loadingMore) {
                updateLoadMoreState(LOAD_MORE_STATE.LOADING);
                loadingView.setStatus(0);
            } else {
                updateLoadMoreState(LOAD_MORE_STATE.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            feedbackButton.setVisibility(View.INVISIBLE);
            this.loading = true;
            listView.setVisibility(View.VISIBLE);
            if (type == 0) {
                // Needs callbacks set by onAttach, because hasMore is read from it without a null
                // check.
                controller.requestSearch(getActivity(), callbacks.hasMore(), keyword, offset, categoryId);
            } else if (type == 1) {
                controller.searchCanDo(getActivity(), callbacks.hasMore(), keyword, offset, categoryId);
            }

        } else {
            listView.setVisibility(View.GONE);
            updateLoadMoreState(LOAD_MORE_STATE.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }

    }

    /**
     * 回调封装出去
     */
    private void dispatchResult(Object selected) {
        // Without host callbacks the selection is only logged.
        if (callbacks != null)
            callbacks.onResultSelected(selected);
        else
            LogUtils.log("you can't do OnItemClickListener!");
    }

    /**
     * 搜索返回
     */
    public void onEventMainThread(CanEatOrDoSearchController.CanEatOrDoSearchEvent event) {
        // The flag is cleared and the spinners are stopped before any branch, so the scroll
        // triggers can request again after any reply.
        loading = false;
        loadingView.setStatus(0);
        pullListView.onRefreshComplete();
        // Replies are applied only when the request was not a pull refresh; after a refresh only
        // the resets above take effect.
        if (!refreshing) {
            if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                updateLoadMoreState(LOAD_MORE_STATE.GONE);
            } else {
                List<CanEatListDO> eatResult = event.canEatList;
                List<CanDoListDO> doResult = event.canDoList;
                // Both lists null or empty count as no results. A first page shows the no-data
                // text and the feedback button and stops paging, while a later page only marks the
                // footer complete.
                if ((eatResult == null || eatResult.size() == 0) &&
                        (doResult == null || doResult.size() == 0)) {
                    if (!refreshing && !loadingMore) {//页面无数据
                        loadingView.setStatusWithText(LoadingView.STATUS_NODATA, R.string.no_relate_content);
                        feedbackButton.setVisibility(View.VISIBLE);
                        updateLoadMoreState(LOAD_MORE_STATE.GONE);
                        hasMore = false;
                    } else {//加载更多返回没有数据
                        updateLoadMoreState(LOAD_MORE_STATE.COMPLETE);
                    }
                } else {
                    //搜索只有一个结果的时候，直接把该结果回调出去并关闭页面
                    if ((!TextUtils.isEmpty(keyword) &&
                            (eatResult != null && eatResult.size() == 1)) ||
                            (doResult != null && doResult.size() == 1)) {
                        // If the lone result is not a can-eat one, it is the can-do result, and it
                        // is dispatched without checking the keyword.
                        if (eatResult == null || eatResult.size() != 1) {
                            CanDoListDO cdldo = doResult.get(0);
                            dispatchResult(cdldo);
                            getActivity().finish();
                            return;
                        }
                        CanEatListDO celdo = eatResult.get(0);
                        String title = celdo.getTitle();
                        String title_alias = celdo.getTitle_alias();
                        // A lone can-eat result whose title and alias both lack the keyword falls
                        // through and is appended like a normal page.
                        if (title.contains(keyword) ||
                                (title_alias != null && title_alias.contains(keyword))) {//只有一个结果,并且结果就是搜索的那个
                            CanEatListDO cdldo = eatResult.get(0);
                            dispatchResult(cdldo);
                            getActivity().finish();
                            return;
                        }
                    }
                    // Advances by the page size of 20 that the click records also use, so requests
                    // go 0, 20, 40 and so on.
                    offset += 20;
                    updateLoadMoreState(LOAD_MORE_STATE.COMPLETE);
                    hasMore = true;
                    // Only the list that matches the current type is appended; the other result
                    // list in the event is not used.
                    if (type == 0) {
                        canEatList.addAll(eatResult);
                        canEatAdapter.notifyDataSetChanged();
                    } else if (type == 1) {
                        canDoList.addAll(doResult);
                        canDoAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void search(String key, boolean hasMore, String sid) {
        int categoryId = 0;
        try {
            // A null or non-numeric sid throws, the exception is caught and the category stays 0;
            // "12" gives 12.
            categoryId = Integer.parseInt(sid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startSearch(key, categoryId);
    }

    /**
     * Maps each footer state to its visibility, spinner and text; GONE hides the whole footer and
     * leaves the spinner and text as they were.
     */
    private void updateLoadMoreState(LOAD_MORE_STATE state) {
        if (state == LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerText.setText(getString(R.string.loading_error));
        } else if (state == LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_more));
        } else if (state == LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (state == LOAD_MORE_STATE.COMPLETE) {
            footerProgress.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_complete));
        }
    }
}
