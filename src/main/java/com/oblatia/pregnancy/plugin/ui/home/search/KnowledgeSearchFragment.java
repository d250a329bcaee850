/*
 * Shows knowledge tips that match a search and loads more of them as the user scrolls. search
 * resets the paging state and clears the list. loadData then asks KnowledgeTipController either
 * for a page of tips or for a keyword search, depending on the host's search type. The reply
 * arrives in onEventMainThread, which appends tips to tipList, the list shared with the adapter,
 * and updates the footer and the loading view. The isRefreshing, isLoadingMore and isLoading flags
 * carry the state of the current request between these calls, and tapping a tip opens a detail
 * page built from the whole list and posts a click statistic.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.biz.util.StringToolUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.KnowledgeTipDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.data.SerializableList;
import com.oblatia.pregnancy.data.TipsDetailDO;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeJumpDispatcher;
import com.oblatia.pregnancy.plugin.controller.KnowledgeTipController;
import com.oblatia.pregnancy.plugin.ui.tools.KnowledgeTipAdapter;
import com.oblatia.pregnancy.plugin.ui.tools.TipsDetailActivity;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class KnowledgeSearchFragment extends SearchBaseFragment {

    public static int MODE_LOCAL = 2;

    String keyword;

    private ListView listView;

    private View footerView;
    /**
     * When both flags are false, the request is a fresh search; loadData and the result handler
     * pick their UI from these two flags.
     */
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private ProgressBar footerProgressBar;
    private TextView footerText;
    private Button feedbackButton;
    private LoadingView loadingView;

    private PullToRefreshListView pullToRefreshListView;
    KnowledgeTipAdapter tipAdapter;
    @Inject
    KnowledgeTipController controller;
    SearchBaseFragment.SearchFragmentCallbacks searchCallbacks;
    /**
     * Position of the last visible ListView row, footer included, as computed in onScroll.
     */
    int lastVisibleIndex;
    /**
     * True from the moment loadData sends a request until a result event arrives; it keeps the
     * scroll listener from firing a second loadMore.
     */
    boolean isLoading;
    /**
     * Cleared when a batch comes back empty and set again by a non-empty one; it gates loadMore
     * from scrolling.
     */
    boolean hasMore = true;
    String category = "-1";
    /**
     * Id of the last tip in tipList, or -1 when the list is empty; it is sent as a cursor with
     * paged loads.
     */
    int lastTipId = -1;

    List<KnowledgeTipDO> tipList = new ArrayList<KnowledgeTipDO>();
    /**
     * Advanced only in paged mode; keyword searches use the list size as their offset instead.
     */
    private int pageNum = 1;
    public static int MODE_PAGED = 1;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            // The host activity must implement the search callbacks, because getSearchType decides
            // between paged loading and keyword search.
            searchCallbacks = (SearchBaseFragment.SearchFragmentCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException( context.toString() + "must implement OnItemClickListener");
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
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);

        searchFromArguments();
        initLoadingView();
    }

    private void searchFromArguments() {
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PregnancyHomeJumpDispatcher.getInstance().dispatchOpenPage(getActivity(), "/circles");
            }
        });
        listView = pullToRefreshListView.getRefreshableView();
        // Lets rows draw into the list's padding instead of being clipped at it.
        listView.setClipToPadding(false);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_more, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_footer);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pb_footer);
        footerProgressBar.setVisibility(View.GONE);
        // The footer stays hidden until setLoadMoreState shows it for a load-more request or a
        // finished batch.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        listView.setDivider(null);
        tipAdapter = new KnowledgeTipAdapter(getActivity(), tipList);
        listView.setAdapter(tipAdapter);
        // Pulling is disabled, so this refresh listener only fires if pull-to-refresh is enabled
        // again.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                try {
                    // Without header rows, the footer sits at position getCount(), so equality
                    // below means the footer row is on screen.
                    int itemsLastIndex = tipAdapter.getCount();
                    if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 表示滚动停止
                        // Example: with 10 tips, first visible row 5 and 6 visible rows,
                        // lastVisibleIndex is 10, which equals the count, so more tips are loaded
                        // once scrolling stops.
                        if (!isLoading && lastVisibleIndex == itemsLastIndex && hasMore) {
                            loadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Index of the first visible row plus the visible count minus one.
                lastVisibleIndex = i1 - 1 + i;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                // A position equal to tipList.size() is the footer row, so taps on it are ignored.
                if (tipList.size()!=position){
                    if (searchCallbacks!=null){
                        searchCallbacks.refresh();
                    }
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getAppContext(), "zskss-ckts");
                    openTipDetail(position);
                    // 统计总网搜索结果点击事件
                    SearchResultStaticDO srsdo = new SearchResultStaticDO();
                    srsdo.index = position + 1;
                    // The key joins the user id and the current time with an underscore.
                    srsdo.search_key = StringToolUtils.buildString(controller.getUserId(),"_",System.currentTimeMillis());
                    srsdo.content_type = 2;
                    srsdo.page_num = tipList.size()/10;
                    srsdo.type = 0;
                    srsdo.func = 4;
                    srsdo.key = keyword;
                    srsdo.index_by_page = position %10;
                    srsdo.click_id = String.valueOf(tipList.get(position).getId());
                    srsdo.page_size = 0;
                    srsdo.pos_id = 3;
                    controller.postSearchResultStatistics(srsdo);
                }
            }
        });
    }

    private void initLoadingView() {
        // Starts at status 0, the same value that every result event sets; tapping the view
        // retries loadData with the current flags.
        loadingView.setStatus(0);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * Needs initView to have run first, because loadData uses the views that initView binds; the
     * null check guards only the adapter.
     */
    @Override
    public void search(String keyword, boolean offlineSearch, String category) {
        this.keyword = keyword;
        this.category = category;
        isRefreshing = false;
        isLoadingMore = false;
        pageNum = 1;
        // An empty keyword is accepted only for offline search. The keyword, category, flags and
        // page fields above have already been overwritten even when this returns early.
        if (TextUtils.isEmpty(this.keyword) && !offlineSearch) {
            ToastUtils.showToast(getActivity(), getString(R.string.no_search_content));
            return;
        }
        DeviceUtils.hideKeyboard(getActivity());
        // Clearing the list stops new results from being appended to old ones, and it makes
        // loadData send lastTipId -1 and offset -1.
        tipList.clear();
        if (tipAdapter != null) {
            tipAdapter.notifyDataSetChanged();
        }
        loadData();
    }

    final void loadMore() {
        isRefreshing = false;
        isLoadingMore = true;
        // In keyword mode the page number is left alone, because the offset comes from the list
        // size.
        if (searchCallbacks != null && searchCallbacks.getSearchType() == MODE_PAGED) {
            pageNum++;
        }
        loadData();
    }

    final void refresh() {
        isRefreshing = true;
        isLoadingMore = false;
        if (searchCallbacks != null && searchCallbacks.getSearchType() == MODE_PAGED) {
            pageNum = 1;
        }
        loadData();
    }

    final void loadData() {
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            //下拉刷新
            if (isRefreshing) {
                pullToRefreshListView.setRefreshing();
                loadingView.setStatus(0);
            } else if (isLoadingMore) {
                //上拉加载
                setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.LOADING);
                loadingView.setStatus(0);
            } else {
                setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            // Hidden while loading; the result handler shows it again only when a first search
            // finds nothing.
            feedbackButton.setVisibility(View.INVISIBLE);
            isLoading = true;
            listView.setVisibility(View.VISIBLE);

            if (tipList.size() >= 1) {
                // The id of the last loaded tip is the cursor for the next page; for example, if
                // tips with ids 7 and 9 are loaded, lastTipId is 9.
                lastTipId = tipList.get(tipList.size() - 1).getId();
            } else {
                lastTipId = -1;
            }
            if (searchCallbacks!=null&&searchCallbacks.getSearchType() == MODE_PAGED) {
                controller.loadTipsByPage(category, pageNum, lastTipId);
            }else {
                // The offset is the current tip count, for example 20 after two batches of 10, or
                // -1 when nothing has been loaded yet.
                controller.searchTips(category,keyword, tipList.size() > 0 ? tipList.size() : -1);
            }
        } else {
            // With no network, the list is hidden and the no-network state is shown; no request is
            // sent.
            listView.setVisibility(View.GONE);
            setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.GONE);
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    //打开文章详情页
    private void openTipDetail(int position) {
        // The detail page receives every loaded tip, not only the tapped one, and the tag carries
        // the tapped position as a string.
        SerializableList serializable = new SerializableList();
        List<TipsDetailDO> tips = new ArrayList<TipsDetailDO>();
        for (KnowledgeTipDO knowledgeTipDO : tipList) {
            TipsDetailDO tipsDetailDO = new TipsDetailDO();
            tipsDetailDO.setUrl(knowledgeTipDO.getUrl());
            tipsDetailDO.setId(knowledgeTipDO.getId());
            tipsDetailDO.setTitle(knowledgeTipDO.getTitle());
            tipsDetailDO.setSummary(knowledgeTipDO.getIntroduction());
            tipsDetailDO.setImage(knowledgeTipDO.getThumbnails());
            tips.add(tipsDetailDO);
        }
        serializable.setList(tips);
        serializable.setTag("" + position);
        //知识列表标题
        String title = getString(R.string.knowledges_beiyun);
        if (controller.isParentingMode()) {
            title = getString(R.string.knowledges_yuer);
        } else if (controller.isPregnancyMode()) {
            title = getString(R.string.knowledges_yunqi);
        }
        TipsDetailActivity.startWithList(getActivity(), serializable, title);
        // The tip is marked as clicked only after the detail page has been started, and the
        // adapter is then told to redraw.
        tipList.get(position).setIsClicked(true);
        tipAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the controller's result event. The spinners and loading view are reset first,
     * whatever the outcome.
     */
    public void onEventMainThread(KnowledgeTipController.KnowledgeTipEvent event) {
        isLoading = false;
        loadingView.setStatus(0);
        pullToRefreshListView.onRefreshComplete();

        // A refresh reply stops here, so its tips are not added to the list.
        if (isRefreshing) {
            return;
        }

        // The network is checked again when the reply arrives; if it is gone, the batch is dropped
        // and the no-network state is shown.
        if (!NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.GONE);

        } else {
            List<KnowledgeTipDO> tips = event.tips;
            if (tips == null || tips.size() == 0) {
                hasMore = false;

                //tips为空
                if (!isRefreshing && !isLoadingMore) {
                    loadingView.setContent(LoadingView.STATUS_NODATA, R.string.no_relate_content);
                    feedbackButton.setVisibility(View.VISIBLE);
                    setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.GONE);

                } else {
                    setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.COMPLETE);
                }
            } else {
                tipList.addAll(tips);
                // A single result opens its detail page directly and closes this activity. This
                // applies only when tipList was empty before the batch, so index 0 is the new tip.
                if (tips.size() == 1 && tipList.size() == 1) {
                    openTipDetail(0);
                    getActivity().finish();
                } else {
                    setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE.COMPLETE);
                    hasMore = true;
                    // The adapter is normally created in initView; this branch covers the case
                    // where it does not exist yet.
                    if (tipAdapter == null) {
                        tipAdapter = new KnowledgeTipAdapter(getActivity(), tipList);
                        listView.setAdapter(tipAdapter);
                    } else {
                        tipAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Maps each state to the footer's visibility, spinner and text; LOADING is the only state that
     * shows the spinner.
     */
    private void setLoadMoreState(SearchBaseFragment.LOAD_MORE_STATE state) {
        if (state == SearchBaseFragment.LOAD_MORE_STATE.ERROR) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.GONE);
            footerText.setText(getString(R.string.loading_error));
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.LOADING) {
            footerView.setVisibility(View.VISIBLE);
            footerProgressBar.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_more));
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.GONE) {
            footerView.setVisibility(View.GONE);
        } else if (state == SearchBaseFragment.LOAD_MORE_STATE.COMPLETE) {
            footerProgressBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setText(getString(R.string.loading_complete));
        }
    }

}
