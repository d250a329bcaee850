/*
 * Shows the circles that match a search keyword and lets the user open a search within one circle,
 * join or leave circles, and page through more results. Requests go out through
 * CommunityController, and the answers come back as bus events handled by the onEventMainThread
 * methods. Those handlers fill blockModels, the list that the adapter and the click handler read.
 * loadData fetches the first page and replaces the list, while loadMore asks for the next page
 * using the current list size as the offset and appends to it. isLoadingMore and moreAvailable
 * gate paging, and updateEmptyState chooses between the list and the loading view after each
 * first-page answer.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block_category.CircleAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchMoreResultEvent;
import com.velmefen.seeyou.ui.activity.community.event.CircleSearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMoreForumsActivity extends PeriodBaseActivity {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private LoadingView loadingView;
    private CircleAdapter adapter;

    /**
     * Source key passed on unchanged to the circle search screen; it becomes an empty string when
     * the intent carries none.
     */
    private String searchKey;
    private SearchConfigModel searchConfigModel;
    private View footerView;
    private List<BlockModel> blockModels = new ArrayList<>();
    /**
     * Keyword sent with first-page searches, taken from the config model; it stays null when no
     * model was passed.
     */
    private String keyword;
    /**
     * True from a loadMore request until its answer arrives, so repeated idle scroll events at the
     * bottom do not send duplicate page requests.
     */
    private boolean isLoadingMore;
    /**
     * Cleared once a page answer reports more but brings no blocks; reset to true whenever a first
     * page arrives.
     */
    private boolean moreAvailable = true;

    public static void doIntent(Context context, SearchConfigModel searchConfigModel) {
        // Overload for callers without a source key; an empty string is passed on.
        doIntent(context, searchConfigModel, "");
    }

    public static void doIntent(Context context, SearchConfigModel searchConfigModel, String searchKey) {
        Intent intent = new Intent(context, SearchMoreForumsActivity.class);
        // Needed so the start also works from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("model", searchConfigModel);
        intent.putExtra("search_key", searchKey);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circlesearchresult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the keyword must be read before initTitle starts the first search, and
        // the views must exist before loadData touches loadingView.
        loadIntentData();
        initViews();
        initTitle();
        bindListeners();
    }

    private void loadIntentData() {
        searchConfigModel = (SearchConfigModel) getIntent().getSerializableExtra("model");
        searchKey = getIntent().getStringExtra("search_key");
        if (searchConfigModel != null) {
            keyword = searchConfigModel.getKeyword();
        }
        if (TextUtils.isEmpty(searchKey)) {
            searchKey = "";
        }
    }

    private void initViews() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page without the full-screen loading state.
                loadData(false);
            }
        });
        // Disabled until the first non-empty result arrives, which turns it on.
        pullToRefreshListView.setPullToRefreshEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();

        footerView = ViewUtilController.getInstance().inflateFooter(ViewFactory.from(this).getLayoutInflater());
        // The footer is added before any adapter is set, so the list's adapter count includes it;
        // the scroll check relies on that.
        listView.addFooterView(footerView);
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
    }

    private void initTitle() {
        // Without a config model the title falls back to a fixed label. The first load starts
        // here, so it runs before bindListeners.
        titleBarCommon.setTitle(searchConfigModel != null ? searchConfigModel.getKeyword() : "更多圈子");
        loadData(true);
    }

    private void loadData(boolean isNeedShowLoading) {
        if (isNeedShowLoading) {
            loadingView.setStatus(this, LoadingView.STATUS_LOADING);
        }
        CommunityController.getInstance().searchCircle(keyword, isNeedShowLoading);
    }

    /**
     * With no data the loading view replaces the list and shows either the no-network state or the
     * empty-circle tip, depending on connectivity. With data the list is shown and the loading
     * view is hidden.
     */
    private void updateEmptyState() {
        if (!NetWorkStatusUtils.isConnected(getApplicationContext())) {
            if (blockModels.size() == 0) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        } else {
            if (blockModels.size() == 0) {
                loadingView.setContent(LoadingView.STATUS_NODATA, getResources().getString(R.string.no_circle_tips));
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        }
    }

    private void bindListeners() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the loading view, for example on a no-network or empty state, retries
                // the first page with the loading state.
                loadData(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Positions map directly onto blockModels because the list has no header; the
                    // footer's position has no block, and the resulting exception is caught below.
                    BlockModel blockModel = blockModels.get(position);
                    // Blocks without a positive id open nothing.
                    if (blockModel.id > 0)
                        SearchResultActivity.enterActivity(getApplicationContext(),
                                SearchConfigModel.newBuilder()
                                        .keyword(searchConfigModel.getKeyword())
                                        .from(0).searchType(SearchType.SEARCH_RESULT_FORUM.value())
                                        .index(0).forumId(blockModel.id)
                                        .posId(searchConfigModel.getPos_id())
                                        .build(), searchKey);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    if (blockModels.size() > 0) {
                        // The adapter count includes the footer, so this fires when the footer row
                        // is visible. With 20 blocks the count is 21, and paging starts once
                        // position 20 is on screen.
                        if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1)
                            loadMore();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }
        });
    }

    private void loadMore() {
        if (isLoadingMore || !moreAvailable) {
            return;
        }
        isLoadingMore = true;
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
        // The offset is the number of blocks already shown, for example 20 after one full page.
        CommunityController.getInstance().loadMoreSearchCircle(searchConfigModel.getKeyword(), blockModels.size());
    }

    /**
     * Handles the first-page answer. A null or empty block list leaves the current list untouched,
     * and only updateEmptyState runs.
     */
    public void onEventMainThread(CircleSearchResultEvent event) {
        try {
            pullToRefreshListView.onRefreshComplete();
            if (event.blocks != null && event.blocks.size() > 0) {
                blockModels.clear();
                blockModels.addAll(event.blocks);
                // A new adapter is built for each first page.
                adapter = new CircleAdapter(this, blockModels, false);
                listView.setAdapter(adapter);
                // A fresh first page reopens paging even if an earlier page had ended it.
                moreAvailable = true;
                if (event.hasMore) {
                    loadingView.hide();
                }

                if (blockModels.size() == 0) {
                    loadingView.setContent(LoadingView.STATUS_NODATA, getResources().getString(R.string.no_circle_tips));
                } else {
                    pullToRefreshListView.setPullToRefreshEnabled(true);
                    ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (event.hasMore) {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        }
        // Runs after successful answers, empty answers and caught exceptions alike.
        updateEmptyState();
    }

    public void onEventMainThread(CircleSearchMoreResultEvent event) {
        // Cleared first so the next bottom scroll can request again, whatever this answer holds.
        isLoadingMore = false;
        if (event.hasMore) {
            // Appends the page and redraws; the footer keeps its loading look.
            if (event.blocks != null && event.blocks.size() != 0) {
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
                blockModels.addAll(event.blocks);
                adapter.notifyDataSetChanged();
            } else {
                // An empty page ends paging for this result set until the next first page arrives.
                moreAvailable = false;
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
            }
        } else {
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        }
    }

    //加入圈子
    public void onEventMainThread(BlockAddEvent event) {
        // Ignored when the request failed or before the first result has created an adapter. The
        // block id arrives as a string and is converted to int here.
        if (event.httpResult != null && event.httpResult.isSuccess() && adapter != null) {
            adapter.updateJoinState(StringUtils.toInt(event.blockId), true);
        }
    }

    // 退出圈子
    public void onEventMainThread(BlockRemoveEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess() && adapter != null) {
            // Same guard as for joining; the id is passed without conversion.
            adapter.updateJoinState(event.blockId, false);
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        super.onEventMainThread(event);
        // Reloads with the loading state only when a user id is present after login.
        if (BeanManager.getInstance().getUserId(this) > 0)
            loadData(true);
    }
}
