/*
 * Shows friend search results for the keyword passed in the launching Intent, loading them page by
 * page. onCreate reads the keyword, wires the list, footer, adapter and listeners, and loads page
 * 1. loadPage either resets to page 1 with the full loading view or moves to the next page with
 * the footer spinner. Its background task calls SearchFriendController, and onFinish replaces or
 * appends results before updateEmptyView picks between the list and an error state. Scrolling to
 * the footer triggers the next page, the loading flag blocks a second load while one is running,
 * and tapping the loading view reloads from page 1.
 */
package com.velmefen.seeyou.search;

import com.velmefen.seeyou.p_community.R;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.seeyou.ui.activity.community.search.event.SearchEventDispatcher;
import com.velmefen.seeyou.search.model.SearchFriendModel;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.oblatia.app.common.base.PeriodBaseActivity;
import com.oblatia.app.common.skin.SkinEngine;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：搜索结果页面
 */
public class SearchFriendResultActivity extends PeriodBaseActivity {

    SearchFriendListAdapter adapter;//列表适配器
    private ListView listView; //列表控件
    private LoadingView loadingView;//网络无数据错误提示控件
    String keyword;//搜索关键字
    View footerView; //footerview

    /**
     * The adapter holds this same instance, so it is changed in place with clear and addAll and
     * never reassigned.
     */
    List<SearchFriendModel> results = new ArrayList<>();
    boolean loading = false;
    int lastVisiblePosition = 0;
    /**
     * Pages are 1-based. page is raised before an append request and lowered again when that page
     * comes back empty, so the next scroll asks for the same page again.
     */
    int page = 1;
    int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");
        initMessageBox();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_friend;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (footerView != null) {
                footerView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initMessageBox() {
        SkinEngine.getInstance().setBackground(getApplicationContext(), findViewById(R.id.rlContainer), R.drawable.bottom_bg);
        listView = (ListView) findViewById(R.id.lv_result);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        footerView = ViewUtilController.getInstance().inflateFooter(getLayoutInflater());
        listView.addFooterView(footerView);
        adapter = new SearchFriendListAdapter(this, results);
        listView.setAdapter(adapter);
        initAKeyTop();
    }


    private void initAKeyTop() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // A tap on the footer gives a position equal to results.size(). The exception
                    // that follows is caught and printed.
                    final SearchFriendModel model = results.get(position);
                    // The callback copies a follow change made on the person page back into this
                    // row's model and redraws the list.
                    SearchEventDispatcher.getInstance().dispatchJumpToPerson(getApplicationContext(), model.id, 1, new OnFollowListener() {
                        @Override
                        public void onFollowChanged(int isfollow) {
                            model.isfollow = isfollow;
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount is the number of results and excludes the footer, so this index is the
                // footer's position. A load starts only when the footer is the last visible item
                // and the list has stopped scrolling.
                int itemsLastIndex = adapter.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !loading && lastVisiblePosition == itemsLastIndex) {
                    loadPage(false, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Example: with 20 results plus the footer, showing items 12 to 20 gives 12 - 1 +
                // 9 = 20, which matches the count and makes the next idle state load more.
                lastVisiblePosition = firstVisibleItem - 1 + visibleItemCount;
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the error view retries from page 1 and replaces the results.
                loadPage(true, false);
            }
        });
    }


    private void initData() {
        // String.valueOf turns a missing keyword into the text "null" instead of throwing.
        getTitleBar().setTitle(String.valueOf(keyword));
        loadPage(true, false);
    }


    /**
     * 更新UI，这里数据model不为空时，显示具体的数据view ,否则负责显示错误状态UI
     */
    final void updateEmptyView() {
        try {
            // An empty list shows either no-network or no-data, depending on the network check
            // made at this moment.
            if (results.size() == 0) {
                if (!SearchHttpHelper.isNetworkAvailable(this)) {
                    loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setStatusWithMessage(this, LoadingView.STATUS_NODATA, "抱歉，暂无好友");
                }
                listView.setVisibility(View.GONE);
            } else {
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据
     */
    final void loadPage(final boolean showDialog, final boolean append) {
        // showDialog selects a first-page reload, and append decides later whether rows are added
        // or replaced. The callers here pass (true, false) or (false, true).
        if (showDialog) {
            page = 1;
            loadingView.setStatus(this, LoadingView.STATUS_LOADING);
            listView.setVisibility(View.GONE);
        } else {
            page++;
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
            listView.setVisibility(View.VISIBLE);
        }
        // Set before the task starts and cleared in onFinish, so scroll events in between cannot
        // start a second load.
        loading = true;
        ThreadUtil.addTaskIoMsg(this, false, "",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        // page is read when the task runs, so it is the value set just above.
                        return new SearchFriendController().searchFriends(getApplicationContext(), keyword, page, pageSize);
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onFinish(Object data) {
                        try {
                            loading = false;
                            // Without a list, only the empty state is refreshed and results stay
                            // as they were.
                            if (data == null) {
                                updateEmptyView();
                            } else {
                                List<SearchFriendModel> temps = (List<SearchFriendModel>) data;
                                if (append) {
                                    results.addAll(temps);
                                    if (temps.isEmpty()) {
                                        page--;
                                    }
                                } else {
                                    // A first-page load clears the old rows before adding the new
                                    // ones, so a retry does not duplicate results.
                                    results.clear();
                                    results.addAll(temps);
                                }
                                adapter.notifyDataSetChanged();
                                // The footer spinner is reset after every load that returns a
                                // list, including first-page loads.
                                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                                updateEmptyView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
