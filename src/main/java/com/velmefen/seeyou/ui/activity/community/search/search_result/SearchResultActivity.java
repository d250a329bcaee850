/*
 * Shows community search results as one list whose headers hold a no-data and hot-recommend panel,
 * a forum (block) list and a topic title, followed by topic rows and a load-more footer. onCreate
 * reads a SearchConfigModel from the intent, and its search type decides the title bar: a plain
 * title in forum-result mode, or an editable search box with instant suggestions in the other
 * modes. Each new search rewrites the shared searchConfig and calls loadData; the presenter
 * answers through fillSearchResult. The startTime stamp drops stale answers, a first page replaces
 * the content and requests ads, and a later page is appended. Text typed into the box goes through
 * a 500 ms debounce to fillInstant, which is gated by the instantDisabled and ignoreTextChange
 * flags.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.common.RefreshableActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.SearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel.AssociateModel;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.velmefen.seeyou.ui.activity.community.search.SearchStatisticsController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultForumModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultTopicModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchCircleOverAllInstantAdapter;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.views.LinearGrid;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.CircleSearchAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子搜索结果列表界面
 */
@SuppressLint("ResourceAsColor")
public class SearchResultActivity extends RefreshableActivity implements View.OnClickListener,
        ISearchResultView, SearchResultAdapter.OnAboutSearchListener{
    public static final int TYPE_HELP = 1;
    public static final int TYPE_EXPERIENCE = 2;
    public static final int TYPE_KNOWLEDGE = 3;
    private SearchResultPresenter presenter;
    /**
     * Stamp of the current first-page request. It is passed to the presenter and compared with
     * event.timestamp in fillSearchResult, so answers to older requests are dropped. Later pages
     * reuse the same stamp.
     */
    private long startTime;
    /**
     * 是否正在加载更多
     */
    private boolean loadingMore = false;
    // 当前已加载的页数
    private int pageNumber = 1;
    /**
     * searchKey starts from the intent and is null when the intent came from getNotifyIntent. Both
     * values are replaced by the event's values after each successful answer, and they are handed
     * to the adapters through setSearchParams and setSearchInfo.
     */
    private String searchKey, searchTag;
    /**
     * Shared, mutable query state. doSearch, onAboutSearch and the suggestion click rewrite its
     * keyword, type and indexes before each new page-1 load. loadData and refreshBlockList read
     * its type again on every call.
     */
    private SearchConfigModel searchConfig;
    // 话题、精华列表
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * The ad SDK adapter that wraps resultAdapter and is the list's real adapter, so list
     * refreshes go through its notifyDataSetChanged. Its getCount serves as the check for whether
     * any content is shown.
     */
    private CircleSearchAdapter circleAdapter;
    private SearchResultAdapter resultAdapter;
    private LoadingView loadingView;
    private View footerView;

    // title bar
	private ImageView backButton, clearButton;
    private TextView searchButton;
    private EditText searchEdit;
    /**
     * Set to true just before a programmatic setText so afterTextChanged does not open the
     * suggestion list. It is cleared by a delayed handler or by the next fillSearchResult.
     */
    private boolean ignoreTextChange;
    /**
     * While this is true, fillInstant discards suggestion answers. It is set by an emptied field
     * and by every loadData, and cleared only when the user types non-empty text.
     */
    private boolean instantDisabled;
    private ListView instantListView;
    private SearchCircleOverAllInstantAdapter instantAdapter;
    /**
     * The same list instance is given to instantAdapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<AssociateModel> associates = new ArrayList<>();
    /**
     * Time of the latest keystroke that scheduled a lookup; the debounce in scheduleInstantSearch
     * compares against it.
     */
    long lastInstantTime;

    private RelativeLayout resultContent;

    private View headerTopView;
    private View headerBottomView;

    // 圈子列表
    private View blocksRootView;
    private RelativeLayout blockTitleLayout;
    private LinearListView blockListView;
    private TextView moreBlocksText;
    // 话题/精华列表的标题
    private View topicsRootView;

    /**
     * Forums of the current result. The list is cleared before each new search, its join flags are
     * flipped by block events, and it is also passed to the statistics recorder.
     */
    private ArrayList<SearchResultForumModel> forumModels = new ArrayList<>();
    private boolean hasMoreBlocks;

    private View noDataView;
    private View hotRecommendRoot;    // 热门推荐根view
    private LinearGrid hotRecommendGrid;   // 热门推荐grid
    private HotRecommendAdapter hotRecommendAdapter;

    /**
     * Opens the page with an empty search key, so the first forum-mode request sends "" as the
     * key.
     */
    public static void enterActivity(Context context, SearchConfigModel searchConfigModel) {
        enterActivity(context, searchConfigModel, "");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the page be started from a Context that is not an Activity.
     */
    public static void enterActivity(Context context, SearchConfigModel searchConfigModel, String searchKey) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("searchConfigModel", searchConfigModel);
        intent.putExtra("search_key", searchKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Carries no "search_key" extra, so readIntent leaves searchKey null for pages opened from
     * this intent.
     */
    public static Intent getNotifyIntent(Context context, SearchConfigModel searchConfigModel){
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("searchConfigModel", searchConfigModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Builds a forum-result config from a keyword and a mode, which opens the plain-title variant
     * of the page.
     */
    public static void enterActivityForPregnancy(Context context, String search, int mode) {
        SearchConfigModel searchConfig = SearchConfigModel.newBuilder()
                .keyword(search)
                .mode(mode)
                .searchType(SearchType.SEARCH_RESULT_FORUM.value())
                .build();
        SearchResultActivity.enterActivity(context, searchConfig);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search_overall;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The order matters. readIntent must run before the setup steps because they read
        // searchConfig. initViews creates listView and loadingView before initAdapters starts the
        // first load. bindListeners needs searchButton, which setupTitleBar creates.
        initPresenter();
        readIntent();
		setupTitleBar();
		initViews();
        initAdapters();
		bindListeners();
	}

    private void initPresenter() {
        presenter = new SearchResultPresenter(this);
    }

    /**
     * Strips "<em>" and "</em>" from the keyword so the title and the edit box show plain text;
     * for example "a<em>b</em>" becomes "ab". A missing extra falls back to an empty built config,
     * so searchConfig is never null after this.
     */
    private void readIntent() {
        startTime = System.currentTimeMillis();
        searchConfig = (SearchConfigModel) getIntent().getSerializableExtra("searchConfigModel");
        if (searchConfig != null && !StringUtils.isEmpty(searchConfig.getKeyword())) {
            searchConfig.setKeyword(searchConfig.getKeyword().replace("<em>", "").replace("</em>", ""));
        }
        if(searchConfig == null){
            searchConfig = SearchConfigModel.newBuilder().build();
        }
        searchKey = getIntent().getStringExtra("search_key");
    }

	/**
	 * In forum-result mode only the title and a finishing back button are set. Otherwise a custom
	 * bar is inflated, and the edit box is prefilled with the keyword and its cursor placed at the
	 * end.
	 */
	private void setupTitleBar() {
        if (searchConfig.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value()) {
            titleBarCommon.setTitle(searchConfig.getKeyword());
            titleBarCommon.setLeftButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            titleBarCommon.setCustomTitleBar(R.layout.layout_search_in_circle_result_title_bar);

            clearButton = (ImageView) findViewById(R.id.linearClose);
            clearButton.setVisibility(View.VISIBLE);
            searchButton = (TextView) findViewById(R.id.btnSearch);
            searchEdit = (EditText) findViewById(R.id.editSearch);
            searchEdit.setText(searchConfig.getKeyword());
            searchEdit.setSelection(searchEdit.getText().length());
            searchButton.setText(R.string.search_bt);
        }
	}

	/**
	 * The back button exists only in the custom title bar, so its lookup is guarded.
	 */
	private void initViews() {
		if (searchConfig.getSearchType() != SearchType.SEARCH_RESULT_FORUM.value()) {
            try {
                backButton = (ImageView) findViewById(R.id.imgBack);
                backButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        resultContent = (RelativeLayout) findViewById(R.id.rlResultContent);
        instantListView = (ListView)findViewById(R.id.lv_instant);
		refreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		listView = refreshListView.getRefreshableView();
		loadingView = (LoadingView) findViewById(R.id.loadingView);

        // Headers are added in order: the no-data and recommend panel, then the block list, then
        // the topic title, with the footer last. The result is 3 header rows and 1 footer row
        // around the adapter's rows.
        View footerNoDataView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_search_no_data, null);
        noDataView = footerNoDataView.findViewById(R.id.nodata_root_view);
        hotRecommendRoot = footerNoDataView.findViewById(R.id.hot_recommend_root);
        hotRecommendGrid = (LinearGrid) footerNoDataView.findViewById(R.id.hot_recommend_lg);
        footerNoDataView.findViewById(R.id.hot_recommend_btn).setOnClickListener(this);
        noDataView.setVisibility(View.GONE);
        listView.addHeaderView(footerNoDataView);

        headerTopView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_search_result_header_top,null);
        blocksRootView = headerTopView.findViewById(R.id.view_blocks_root);
        blockTitleLayout = (RelativeLayout) headerTopView.findViewById(R.id.rl_block_title);
        if (searchConfig.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value()) {
            blockTitleLayout.setVisibility(View.GONE);
        } else {
            blockTitleLayout.setVisibility(View.VISIBLE);
        }
        blockListView = (LinearListView) headerTopView.findViewById(R.id.lv_block);
        blockListView.setRemoveDivider(true);

        moreBlocksText = (TextView) headerTopView.findViewById(R.id.tv_more_block);
        moreBlocksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMoreForumsActivity.doIntent(SearchResultActivity.this, searchConfig, searchKey);
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "gdq", -334, null);
            }
        });
        listView.addHeaderView(headerTopView);


        headerBottomView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_search_result_header_bottom,null);
        topicsRootView = headerBottomView.findViewById(R.id.topics_root);
        listView.addHeaderView(headerBottomView);

        footerView = ListFooterUtil.getInstance().createFooterView(ViewFactory.from(getApplicationContext()).getLayoutInflater());
		listView.addFooterView(footerView);

	}
	private void bindListeners() {
		// 点击加载失败重试
		loadingView.setOnClickListener(this);
		/* 下拉刷新 */
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Pull-to-refresh reloads page 1 without the full-screen loading view.
						loadData(false, 1);
					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    // Nothing loads on scroll while the result list is empty.
                    if (circleAdapter.getCount() > 0) {
                        // Counts the wrapped adapter, headers and footer included. With 3 headers,
                        // 20 rows and 1 footer the count is 24, so a load starts once the last
                        // visible position reaches 23 while the list is idle.
                        int scrolledLastItemIndex = listView.getAdapter().getCount() - 1;
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && !loadingMore
                                && listView.getLastVisiblePosition() >= scrolledLastItemIndex) {
                            // The footer switches to loading before loadMore, which sets it back
                            // to normal when offline or when a load is already running.
                            ListFooterUtil.getInstance().updateFooterState(footerView,
                                    ListFooterUtil.ListViewFooterState.LOADING, "");
                            loadMore();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
        // The search box, its buttons and these listeners exist only outside forum-result mode.
        if (searchConfig.getSearchType() != SearchType.SEARCH_RESULT_FORUM.value()) {
            searchButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The IME search key goes through the button so the same onClick branch
                    // handles both.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchButton.performClick();
                        return true;
                    }

                    return false;
                }
            });
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field hides the suggestions, shows the results again, disables
                    // searching and clears the suggestion list. Any suggestion answer still in
                    // flight is then dropped by instantDisabled.
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        instantDisabled = true;
                        clearButton.setVisibility(View.GONE);
                        searchButton.setEnabled(false);
                        resultContent.setVisibility(View.VISIBLE);
                        instantListView.setVisibility(View.GONE);
                        associates.clear();
                        if (instantAdapter != null) {
                            instantAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Only text the user typed gets here. Programmatic text set while
                        // ignoreTextChange is true leaves the popup and the results exactly as
                        // they are.
                        if (!ignoreTextChange) {
                            instantDisabled = false;
                            scheduleInstantSearch();
                            clearButton.setVisibility(View.VISIBLE);
                            searchButton.setEnabled(true);
                            resultContent.setVisibility(View.GONE);
                            instantListView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        instantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a suggestion starts a new search with that title as keyword, type
                // SEARCH_CLICK_ASSOCIATION and 1-based indexes, so row 0 is recorded as 1.
                AssociateModel instant = (AssociateModel) instantAdapter.getItem(position);
                DeviceUtils.hideKeyboard(SearchResultActivity.this);

                // 防空，进行跳转搜索结果页
                if (!StringUtils.isEmpty(instant.title)) {
                    forumModels.clear();

                    searchConfig.setKeyword(instant.title)
                            .setClickWordId(0)
                            .setSearchType(SearchType.SEARCH_CLICK_ASSOCIATION.value())
                            .setAssociativeWordIndex(position + 1)
                            .setIndex(position + 1);
                    instantListView.setVisibility(View.GONE);
                    resultContent.setVisibility(View.VISIBLE);
                    // The flag keeps setText from reopening the suggestion list. The Handler posts
                    // to this thread's looper and clears the flag after 500 ms.
                    ignoreTextChange = true;
                    searchEdit.setText(instant.title);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ignoreTextChange = false;
                        }

                    }, 500);

                    // 执行搜索
                    loadData(true, 1);
                }
            }
        });
    }

    private void initAdapters(){
        // resultAdapter reports related-search taps back through onAboutSearch. The first page-1
        // load starts here, before bindListeners runs.
        resultAdapter = new SearchResultAdapter(this, searchConfig, this);
        circleAdapter = new CircleSearchAdapter(this, listView, resultAdapter);
        listView.setAdapter(circleAdapter);
        loadData(true, 1);
    }

	/**
	 * Every load disables suggestions so a late answer cannot cover the results. A page-1 load
	 * takes a new startTime, which makes any earlier answer stale, and clears loadingMore. With
	 * showLoading true the list is hidden behind the loading view; with false the list stays
	 * visible.
	 */
	private void loadData(boolean showLoading, int page) {
        instantDisabled = true;
        if (page == 1) {
            startTime = System.currentTimeMillis();
            loadingMore = false;
        }
        if (showLoading) {
            loadingView.setStatus(this, LoadingView.STATUS_LOADING);
            refreshListView.setVisibility(View.GONE);
        } else {
            loadingView.hide();
            refreshListView.setVisibility(View.VISIBLE);
        }

        // Forum-result mode always sends searchKey. The other modes send "" for page 1 and the key
        // returned by the last successful answer for later pages.
        if (searchConfig.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value()) {
            presenter.loadSearchResult(this, page, searchConfig, startTime, searchKey);
        } else {
            // 首页请求不传searchKey
            presenter.loadSearchResult(this, page, searchConfig, startTime, page == 1 ? "" : searchKey);
        }
    }

    /**
     * Each presenter answer arrives here. Checking the stamp also drops a load-more answer
     * requested before a newer page-1 search.
     */
    @Override
    public void fillSearchResult(SearchResultEvent event) {
        // 搜索完成后重置
        ignoreTextChange = false;

        // 过滤掉过期的请求
        if (event.timestamp != startTime) {
            return;
        }

        // A failed answer keeps the previous searchKey and searchTag.
        if (event.success) {
            searchKey = event.searchKey;
            searchTag = event.searchTag;
        }
        if (!event.isLoadMore) {
            handleSearchResult(event);
            loadAd(event);
        } else { // 加载更多
            appendSearchResult(event);
        }
    }

    /**
     * There are three outcomes. Success with topics fills the block list and the topics. Success
     * with no topics shows the no-data panel with hot recommendations and hides the blocks even if
     * forums came back. Failure shows the no-network status only when nothing is listed yet.
     */
    private void handleSearchResult(SearchResultEvent event) {
        if (event.success) {
            if (event.topics.size() > 0) {
                topicsRootView.setVisibility(View.VISIBLE);
                blocksRootView.setVisibility(View.VISIBLE);
                // hasMoreBlocks and forumModels must be set before refreshBlockList reads them.
                hasMoreBlocks = event.hasMoreForums;
                forumModels.clear();
                forumModels.addAll(event.forums);  // 添加圈子
                // 有话题和圈子时才上报
                if (forumModels.size() > 0) {
                    YouMentEventUtils.getInstance().onEvent(SearchResultActivity.this, "ss-cxqz", -334, null);
                }
                // 获取圈子数据后刷新圈子列表
                refreshBlockList();
                noDataView.setVisibility(View.GONE);
                resultAdapter.setSearchParams(event.searchKey, event.searchTag);

                // 添加话题列表
                resultAdapter.setResults(event.topics);
                circleAdapter.notifyDataSetChanged();
                // 隐藏加载更多按钮
                ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                recordStatistics(event.searchKey, event.recommendTopics);
            } else {    // 没有话题
                YouMentEventUtils.getInstance().onEvent(SearchResultActivity.this, "ss-cxrttj", -334, null);
                topicsRootView.setVisibility(View.GONE);
                blocksRootView.setVisibility(View.GONE);
                // 隐藏加载更多按钮
                ListFooterUtil.getInstance().hideFooter(footerView);
                noDataView.setVisibility(View.VISIBLE);

                // Created once, with a reference to the shared searchConfig, and reused on later
                // empty results.
                if (hotRecommendAdapter == null) {
                    hotRecommendAdapter = new HotRecommendAdapter(hotRecommendGrid, searchConfig);
                    hotRecommendGrid.setAdapter(hotRecommendAdapter, 0);
                }
                if (event.recommendTopics.size() > 0) {
                    hotRecommendRoot.setVisibility(View.VISIBLE);
                    hotRecommendAdapter.setTopics(event.recommendTopics, searchKey, searchTag);
                } else {
                    hotRecommendRoot.setVisibility(View.GONE);
                }

                // 清空列表
                resultAdapter.setResults(new ArrayList<SearchResultModel>());
                circleAdapter.notifyDataSetChanged();
            }

            refreshListView.setVisibility(View.VISIBLE);
            loadingView.hide();
            // 列表置顶
            listView.setSelection(0);
            pageNumber = 1;
        } else {
            // 如果是重新搜索，则直接显示加载失败结果界面
            if(circleAdapter.getCount() <= 0){
                loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
                refreshListView.setVisibility(View.GONE);
            } else {
                loadingView.hide();
                refreshListView.setVisibility(View.VISIBLE);
            }
        }
        refreshListView.onRefreshComplete();
    }

    /**
     * 加载更多
     */
    private void appendSearchResult(SearchResultEvent event) {
        if (event.topics.size() > 0) {
            resultAdapter.setSearchParams(event.searchKey, event.searchTag);
            resultAdapter.appendResults(event.topics);
            circleAdapter.notifyDataSetChanged();
            pageNumber++;
        }
        // 隐藏加载更多按钮
        ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
        refreshListView.onRefreshComplete();
        loadingMore = false;
        recordStatistics(event.searchKey, event.recommendTopics);
    }

    /**
     * Records the topics currently held by resultAdapter along with forumModels, the recommended
     * topics, the config and the given key.
     */
    private void recordStatistics(String id, ArrayList<SearchResultTopicModel> recommedntForum) {
        SearchStatisticsController.getInstance().recordSearchResult(resultAdapter.getResults(), forumModels, recommedntForum, searchConfig, id);
    }

    /**
     * 计划一个联想查询任务
     */
    private void scheduleInstantSearch() {
        lastInstantTime = System.currentTimeMillis();
        searchEdit.postDelayed(new Runnable() {
            public void run() {
                LogUtils.log("System.currentTimeMillis() - searchInstantTime="
                        + (System.currentTimeMillis() - lastInstantTime));
                if (System.currentTimeMillis() - lastInstantTime >= 500l) {
                    presenter.loadInstantSearch(searchEdit.getText().toString());
                }
            }
        }, 500);
    }
    @Override
    public void fillInstant(SearchCircleInstantModel model, boolean isSuccess) {
        try {
            if (instantDisabled) {
                return;
            }
            if (!isSuccess || model == null) { // 执行失败时隐藏联想结果框
                instantListView.setVisibility(View.GONE);
            } else {
                if (model.associate.size() > 0) {
                    instantListView.setVisibility(View.VISIBLE);
                    showInstantResults(model.associate);
                } else {
                    instantListView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The adapter is built on first use over the shared associates list; later calls refill that
     * list and notify.
     */
    private void showInstantResults(List<AssociateModel> instants) {
        if (instants == null) {
            return;
        }
        try {
            associates.clear();
            associates.addAll(instants);
            if (instantAdapter != null) {
                instantAdapter.notifyDataSetChanged();
            } else {
                instantAdapter = new SearchCircleOverAllInstantAdapter(
                        getApplicationContext(), associates);
                instantListView.setAdapter(instantAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *加载下一页
     */
	private void loadMore() {
        // Offline, a toast is shown and the footer goes back from loading to normal after 500 ms,
        // so a later scroll can try again.
        if (!NetWorkStatusUtils.isConnected(getApplicationContext())) {
            ToastUtils.show(getApplicationContext(),
                    "咦？网络不见了，请检查网络连接");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
                }
            }, 500);
        } else {
            // This guard works together with the check in the scroll listener. loadingMore is
            // cleared in appendSearchResult and when a first page starts. A failed load-more still
            // goes through that method, because isLoadMore routes it there whatever the success
            // value.
            if (loadingMore) {
                ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
                return;
            }
            loadingMore = true;
            loadData(false, pageNumber + 1);
        }
    }

    /**
     * 搜索操作
     */
    private void doSearch() {
        String searchContent = searchEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(searchContent)) {
            DeviceUtils.hideKeyboard(this);

            searchConfig.setKeyword(searchContent);
            searchConfig.setClickWordId(0);
            searchConfig.setSearchType(SearchType.SEARCH_CLICK.value());
            searchConfig.setAssociativeWordIndex(0);
            searchConfig.setIndex(0);

            instantListView.setVisibility(View.GONE);
            resultContent.setVisibility(View.VISIBLE);
            // 执行搜索
            forumModels.clear();
            loadData(true, 1);
        } else {
            // 输入为空且按钮为取消时关闭页面
            if (getResources().getString(R.string.search_cancel).equals(searchButton.getText().toString())) {
                finish();
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Tapping the loading view reloads page 1. The clear button empties the field, which runs
        // the empty branch of afterTextChanged. The recommend button opens the elite tab of the
        // block whose forum_id belongs to the adapter's last topic; a failed parse or a missing
        // adapter is caught and printed.
        int id = v.getId();
        if (id == R.id.loadingView) { // 重新加载
            loadData(true, 1);
        } else if (id == R.id.btnSearch) {
            if (searchButton.getText().equals(getString(R.string.search_cancel))) {
                finish();
            } else {
                doSearch();
            }
        } else if (id == R.id.linearClose) {
            searchEdit.setText("");
        } else if (id == R.id.hot_recommend_btn) {
            try {
                CommunityBlockActivity.enterActivity(this, Integer.valueOf(hotRecommendAdapter.getLastTopic().forum_id), CommunityBlockActivity.Tab.TAB_ELITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the ad refresh entry registered under the same hashCode key in loadAd, before
        // the base class is destroyed.
        CRController.getInstance().removePageRefresh(CR_ID.CIRCLE_SEARCH.value(), hashCode(), listView);
        super.onDestroy();
        try {
            if (footerView != null) {
                footerView = null;
            }
            if (getPresenter() != null) {
                getPresenter().detach();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the first forum with a matching id is marked as not joined. The block list is
     * rebuilt even when nothing matched.
     */
    public void onEventMainThread(BlockRemoveEvent event) {
        try {
            if (event.httpResult.isSuccess()) {
                for (SearchResultForumModel forum : forumModels) {
                    // The remove event carries a forumId that is converted to a string before
                    // comparing. The add event below compares event.blockId directly against the
                    // string id.
                    if (forum.id.equals(StringUtils.valueOf(event.blockId))) {
                        forum.is_joined = false;
                        break;
                    }
                }
                refreshBlockList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the first forum whose id equals blockId is marked as joined and the block list
     * is rebuilt.
     */
    public void onEventMainThread(BlockAddEvent event) {
        if (event.httpResult.isSuccess()) {
            for (SearchResultForumModel forum : forumModels) {
                if (forum.id.equals(event.blockId)) {
                    forum.is_joined = true;
                    break;
                }
            }
            refreshBlockList();
        }
    }

    /**
     * 刷新上面圈子列表
     */
    private void refreshBlockList(){
        SearchResultBlockAdapter adapter = new SearchResultBlockAdapter(this, forumModels, searchConfig);
        adapter.setSearchInfo(searchKey, searchTag);
        blockListView.setAdapter(adapter);

        if (forumModels.size() == 0) {
            blocksRootView.setVisibility(View.GONE);
        } else {
            if (searchConfig.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value()) {
                blockTitleLayout.setVisibility(View.GONE);
            } else {
                blockTitleLayout.setVisibility(View.VISIBLE);
            }
            if (hasMoreBlocks) {
                moreBlocksText.setVisibility(View.VISIBLE);
            } else {
                moreBlocksText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 相关搜索点击
     */
    @Override
    public void onAboutSearch(String searchWord, int index) {
        if (searchEdit == null) {
            return;
        }
        YouMentEventUtils.getInstance().onEvent(SearchResultActivity.this, "ss-djxgss", -334, null);

        searchConfig.setKeyword(searchWord)
                .setClickWordId(0)
                .setSearchType(SearchType.SEARCH_RESULT_ABOUTSEARCH.value())
                .setAssociativeWordIndex(index + 1)
                .setIndex(index + 1);

        // The flag suppresses the instant popup that setText would trigger. The search then runs
        // with the search type and the indexes set just above.
        ignoreTextChange = true;
        searchEdit.setText(searchWord);
        searchEdit.setSelection(searchWord.length());

        DeviceUtils.hideKeyboard(this);
        instantListView.setVisibility(View.GONE);
        resultContent.setVisibility(View.VISIBLE);
        forumModels.clear();
        loadData(true, 1);
    }

    /**
     * 登录成功刷新界面
     */
    @Override
    public void onEventMainThread(LoginEvent loginEvent) {
        // Reloads page 1 only when a user id above 0 is present after login.
        super.onEventMainThread(loginEvent);
        if (BeanManager.getInstance().getUserId(this) > 0) {
            loadData(true, 1);
        }
    }

    @Override
    public PullToRefreshBase getRefreshableView() {
        return refreshListView;
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    protected IPresenter getPresenter() {
        return presenter;
    }

    /**
     * 广告
     */
    public void loadAd(SearchResultEvent event) {
        // 清空数据
        circleAdapter.setInsertData(null);
        if (CRController.getInstance().isDisableAD() || (resultAdapter != null && resultAdapter.isEmpty())) {
            return;
        }
        int tempCode = hashCode();
        CRController.getInstance().addPageRefresh(CR_ID.CIRCLE_SEARCH.value(), tempCode);
        try {
            CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.CIRCLE_SEARCH)
                    .withAd_pos(CR_ID.CIRCLE_SEARCH_ITEM)
                    .withMode(BeanManager.getInstance().getUserIdentify(getApplicationContext()))
                    .withLocalKucunKey(tempCode)
                    .withOnCRClickListener(new OnCRClickListener() {

                        @Override
                        public void onClick(CRModel crModel) {
                            CommunityOperateDispatcher.getInstance().handleAdClick(getApplicationContext(), crModel);
                        }
                    })
                    .build());

            // The ad request carries the keyword reported in the event.
            config.setSearchKeyword(event.keyword);
            CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> map) {
                    List<CRModel> cart_list = map.get(CR_ID.CIRCLE_SEARCH_ITEM.value());
                    if (cart_list != null && !cart_list.isEmpty()) {
                        // 对前置广告进行排序
                        Collections.sort(cart_list, new Comparator<CRModel>() {
                            @Override
                            public int compare(CRModel o1, CRModel o2) {
                                return compareModels(o1, o2);
                            }

                            public int compareModels(CRModel m1, CRModel m2) {
                                return m1.ordinal.equals(m2.ordinal) ? 0 : (m1.ordinal.intValue() > m2.ordinal.intValue() ? 1 : -1);

                            }
                        });
                        // 广告排序兼容
                        int contentBaseIndex = getAboutCount();
                        int size = cart_list.size();
                        for (int i = 0; i < size; i++) {
                            CRModel model = cart_list.get(i);
                            if (model.ordinal.intValue() - 1 > contentBaseIndex + 1 + i) { // 上一条内容的下标是 contentBaseIndex + 1 + i
                                model.ordinal = contentBaseIndex + 1 + i + 1;
                            }
                        }
                        circleAdapter.setInsertData(cart_list);
                    }
                }

                // On failure nothing is inserted, so the list keeps no ads after the earlier
                // clear.
                @Override
                public void onFail(String err) {

                }
            });
            // 设置广告
            if (circleAdapter != null) {
                // The config is handed to the adapter right after the request is issued, whatever
                // the request's outcome.
                circleAdapter.setAdConfig(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表内容之前的条目数
     */
    private int getAboutCount() {
        if (resultAdapter != null) {
            int height = resultAdapter.findFirstAboutIndex();
            if (height > 1) {
                return height - 1;
            }
        }
        return 0;
    }
}
