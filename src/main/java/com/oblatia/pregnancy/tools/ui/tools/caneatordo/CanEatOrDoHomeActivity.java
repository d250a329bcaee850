/*
 * Home screen for either the can-eat or the can-do tool, chosen by the type extra, showing a
 * header grid of categories above a list of recommended items. onCreate reads the intent, builds
 * the views and asks the controller for the locally stored category list. Results arrive as
 * CanEatOrDoListEvent in onEventMainThread, which refills the shared lists and notifies the
 * adapters. The first event for this type triggers controller.requestCategoryList; later events
 * replace the data and enable pull to refresh. An item passed in by the caller can be moved or
 * inserted to the head of the recommended list.
 */
package com.oblatia.pregnancy.tools.ui.tools.caneatordo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.pregnancy.data.CanDoListDO;
import com.oblatia.pregnancy.data.CanEatListDO;
import com.oblatia.pregnancy.data.CanEatOrDoDO;
import com.oblatia.pregnancy.data.SerializableMap;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseActivity;
import com.oblatia.pregnancy.tools.controller.CanEatOrDoController;
import com.oblatia.pregnancy.tools.event.CanEatOrDoListEvent;
import com.oblatia.pregnancy.tools.outside.PregnancyToolDock;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 可以吃 或者可以做
 *
 */
public class CanEatOrDoHomeActivity extends PregnancyToolBaseActivity {
    /**
     * Values compared with type and event.tabIndex; the view code treats any type other than
     * CAN_EAT as the can-do screen.
     */
    public static final int CAN_EAT = 0;
    public static final int CAN_DO = 1;
    public static final String EXTRA_SHAREINFO = "shareInfo";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_CAN_EAT = "canEat";
    public static final String EXTRA_CAN_DO = "canDo";
    /**
     * Filled by CanEatOrDoHomeActivity$$InjectAdapter; it has to be set before onCreate reaches
     * loadData, which calls it.
     */
    @Inject
    CanEatOrDoController controller;
    private PullToRefreshListView listView;
    private LinearLayout headTitleLayout;
    private LoadingView loadingView;
    private CanEatAdapter canEatAdapter;
    private CanDoAdapter canDoAdapter;
    private CanEatOrDoHomeAdapter gridAdapter;
    private SerializableMap shareInfo;
    private CanEatListDO canEatData;
    private CanDoListDO canDoData;
    /**
     * Backing lists owned here and given to the adapters by reference; being final, they are
     * cleared and refilled, never replaced, so the adapters keep seeing the same instances.
     */
    private final List<CanEatOrDoDO> categoryList = new ArrayList<>();
    private final List<CanEatListDO> canEatList = new ArrayList<>();
    private final List<CanDoListDO> canDoList = new ArrayList<>();
    /**
     * True until the first event for this type arrives; that first event is handled as the cached
     * result.
     */
    private boolean firstLoad = true;
    /*
     0:吃, 1:做
     */
    protected int type = CAN_EAT;  // 由activity参数传过来
    private LinearLayout searchHeadLayout;
    private boolean fromFlag = false;
    /**
     * Allows pinning of the caller's item; cleared after the first later event, so pinning can
     * happen only on the first two events handled.
     */
    private boolean needSort = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.can_eat_or_do);
        // Order matters: the type read here decides the title and adapter in initViews, and
        // loadData uses the loading view and list built there.
        getIntentData();
        initViews();
        loadData();
    }

    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {

            if (intent.hasExtra(EXTRA_SHAREINFO)) {
                shareInfo = (SerializableMap) intent.getExtras().getSerializable(EXTRA_SHAREINFO);
            }
            if (intent.hasExtra(EXTRA_TYPE)) {
                type = intent.getIntExtra(EXTRA_TYPE, CAN_EAT);
            }
            if (intent.hasExtra(EXTRA_FROM)) {
                fromFlag = intent.getBooleanExtra(EXTRA_FROM, false);
            }
            // Only one item is read; when both extras are present the can-eat one wins.
            if (intent.hasExtra(EXTRA_CAN_EAT)) {
                canEatData = (CanEatListDO) intent.getSerializableExtra(EXTRA_CAN_EAT);
            } else if (intent.hasExtra(EXTRA_CAN_DO)) {
                canDoData = (CanDoListDO) intent.getSerializableExtra(EXTRA_CAN_DO);
            }
        }
    }

    private void initViews() {
        initTitle();
        initListView();
        initLoading();
    }

    public void initTitle() {
        TextView title = (TextView) findViewById(R.id.editSearch);
        searchHeadLayout = (LinearLayout) findViewById(R.id.drlSearchHead);
        if (type == CAN_EAT) {
            titleBarCommon.setTitle(getResources().getString(R.string.can_eat));
            title.setText(getString(R.string.can_eat_search));
        } else {
            titleBarCommon.setTitle(getResources().getString(R.string.can_do));
            title.setText(getString(R.string.can_do_search));
        }
        // Hidden at first; the scroll listener shows it once the list leaves the top.
        titleBarCommon.getViewBottomLine().setVisibility(View.GONE);
        searchHeadLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSearchClick();

            }
        });
    }

    private void initLoading() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the loading view retries the network request for the current type.
                controller.requestCategoryList(type);
            }
        });
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
        final ListView refreshableList = listView.getRefreshableView();
        // Stays off until a later event delivers categories.
        listView.setPullToRefreshEnabled(false);
        // The header is added before setAdapter, which older ListView versions require.
        addHeaderView(refreshableList);
        if (type == CAN_EAT) {
            canEatAdapter = new CanEatAdapter(this, canEatList, null);
            refreshableList.setAdapter(canEatAdapter);
        } else {
            canDoAdapter = new CanDoAdapter(this, canDoList);
            refreshableList.setAdapter(canDoAdapter);
        }

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                controller.requestCategoryList(type);
            }
        });

        refreshableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
                // The header grid takes list position 0, so the tap is shifted down by one: a tap
                // on the first recommended row arrives as 1 and reads index 0. An index outside
                // the list throws inside the try and is only printed.
                postion -= 1;
                try {
                    if (type == CAN_EAT) {
                        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnc-tjyd");
                        PregnancyToolDock.enterToolActivity.startCanEatDetail(
                                CanEatOrDoHomeActivity.this, canEatList.get(postion).getId(), canEatList.get(postion).getTitle(), null, true);

                    } else {
                        PregnancyToolDock.enterToolActivity.startCanDoDetail(
                                CanEatOrDoHomeActivity.this, canDoList.get(postion).getId(), canDoList.get(postion).getTitle());
                        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnz-tjyd");
                        AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnz-sx");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        refreshableList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The title bar's bottom line shows only while the list is scrolled away from its
                // very top.
                titleBarCommon.getViewBottomLine().setVisibility(getScrollOffset(refreshableList) == 0 ? View.GONE : View.VISIBLE);
            }
        });


    }

    /**
     * Estimates the scroll distance in pixels by treating every row above as tall as the first
     * visible child: at first visible position 3, row height 100 and top -40 it returns 40 + 300 =
     * 340. With no children, or at position 0 with top 0, it returns 0.
     */
    private int getScrollOffset(AbsListView absListView) {
        int preIndex = 0, numOfVisible = 0, offset = 0;
        View itemView = absListView.getChildAt(preIndex);

        if (itemView != null) {
            int item = absListView.getFirstVisiblePosition();
            int top = itemView.getTop();
            preIndex = item;
            numOfVisible = itemView.getHeight();

            offset = -top + preIndex * numOfVisible;
            offset = -top + item * itemView.getHeight();
        }

        return offset;
    }

    private void addHeaderView(ListView lv) {
        View headView = ViewFactory.from(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.can_eat_or_do_head, null);
        headTitleLayout = (LinearLayout) headView.findViewById(R.id.llHeadTitle);
        GridViewEx gridView = (GridViewEx) headView.findViewById(R.id.gridviewEx);
        gridView.setNumColumns(4);
        gridView.setClipToPadding(false);
        gridView.setScrollBarStyle(GridViewEx.SCROLLBARS_OUTSIDE_OVERLAY);
        gridAdapter = new CanEatOrDoHomeAdapter(CanEatOrDoHomeActivity.this, categoryList);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the position indexes categoryList directly.
                CanEatOrDoDO canEatOrDoDO = categoryList.get(position);
                if (type == CAN_EAT) {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "ncfl-ss");
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnc-xzfl", canEatOrDoDO.getTitle());
                    // Can-eat categories open the search screen with the category's title and id;
                    // can-do categories open a category list screen instead.
                    PregnancyToolDock.enterToolActivity.startCanEatOrDoSearch(CanEatOrDoHomeActivity.this, type,
                            canEatOrDoDO.getTitle(), canEatOrDoDO.getId(), 5, shareInfo);

                } else {
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nzfl-ss");
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnz-xzfl");
                    AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(), "nbnz-sx");
                    PregnancyToolDock.enterToolActivity.startCanDoList(CanEatOrDoHomeActivity.this, canEatOrDoDO.getTitle(), canEatOrDoDO.getId());

                }
            }
        });
        lv.addHeaderView(headView);

    }

    /*
   * 显示缓存
   */
    private void loadData() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        // The list stays hidden behind the loading view until an event brings categories.
        listView.getRefreshableView().setVisibility(View.GONE);
        controller.loadLocalCategoryList(type);
    }

    /*
   * 搜索
   */
    private void onSearchClick() {
        String id;
        if (type == CAN_EAT) {
            id = "nbnc-ss";
        } else {
            id = "nbnz-ss";
        }
        AnalysisClickAgent.onEvent(getApplicationContext(), id);
        // A plain search passes no title and id 0, unlike a category tap.
        PregnancyToolDock.enterToolActivity.startCanEatOrDoSearch(this, type, null, 0, 4, shareInfo);
    }

    /**
     * 获取返回数据
     */
    public void onEventMainThread(CanEatOrDoListEvent event) {
        // Events for the other tab are ignored.
        if (event.tabIndex == type) {
            // First branch: cached data is shown if it has categories, the refresh indicator
            // starts, and fresh data is requested.
            if (firstLoad) {
                firstLoad = false;
                List<CanEatOrDoDO> categoryList = null;
                if (event.eatCategory != null) {
                    categoryList = event.eatCategory.getCategory_list();
                } else if (event.doCategory != null) {
                    categoryList = event.doCategory.getCategory_list();
                }
                if (categoryList != null && categoryList.size() > 0) {
                    loadingView.setStatus(0);
                    listView.getRefreshableView().setVisibility(View.VISIBLE);

                    this.categoryList.clear();
                    this.categoryList.addAll(categoryList);
                    gridAdapter.notifyDataSetChanged();

                    // Shows the refresh indicator while the request below is pending; a later
                    // event stops it with onRefreshComplete.
                    listView.setRefreshing();
                }
                // Recommended lists are updated here even when the category list is empty.
                updateLists(event);
                // The reply to this request is handled in the else branch, since firstLoad is now
                // false.
                controller.requestCategoryList(type);

            } else {
                List<CanEatOrDoDO> categoryList = null;
                if (event.eatCategory != null) {
                    categoryList = event.eatCategory.getCategory_list();
                } else if (event.doCategory != null) {
                    categoryList = event.doCategory.getCategory_list();
                }
                // An empty reply leaves earlier data and recommended lists untouched.
                if (categoryList != null && categoryList.size() != 0) {
                    loadingView.setStatus(0);
                    listView.getRefreshableView().setVisibility(View.VISIBLE);

                    this.categoryList.clear();
                    this.categoryList.addAll(categoryList);
                    gridAdapter.notifyDataSetChanged();
                    updateLists(event);

                    listView.setPullToRefreshEnabled(true);//设置可以刷新加载
                } else if (this.categoryList.size() == 0) {
                    if (NetWorkStatusUtils.isNetworkAvailable(this)) {
                        loadingView.setStatus(LoadingView.STATUS_NODATA);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                    }
                }
                // Stops the indicator whether it was started by setRefreshing above or by the
                // user's pull.
                listView.onRefreshComplete();
                needSort = false;
            }
        }
    }

    /**
     * Only the branch for the category object the event carries runs; a null recommend list keeps
     * the previous items but hides the header title.
     */
    private void updateLists(CanEatOrDoListEvent event) {
        if (event.eatCategory != null) {
            if (event.eatCategory.getRecommend_list() != null) {
                canEatList.clear();
                canEatList.addAll(event.eatCategory.getRecommend_list());
                headTitleLayout.setVisibility(View.VISIBLE);
            } else {
                headTitleLayout.setVisibility(View.GONE);
            }
            fillCanEatList();
            canEatAdapter.notifyDataSetChanged();
        } else if (event.doCategory != null) {
            if (event.doCategory.getRecommend_list() != null) {
                canDoList.clear();
                canDoList.addAll(event.doCategory.getRecommend_list());
                headTitleLayout.setVisibility(View.VISIBLE);
            } else {
                headTitleLayout.setVisibility(View.GONE);
            }
            fillCanDoList();
            canDoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 把点进来的item放到第一个位置
     */
    private void fillCanDoList() {
        // Pins the caller's item: with [A, B, C] and a passed item titled B the list becomes [B,
        // A, C]; with title D it becomes [D, A, B, C]. Titles match through TextUtils.equals, so
        // two null titles count as equal. Skipped when no item was passed, the list is empty or
        // sorting is off.
        if (null == canDoData || null == canDoList || canDoList.isEmpty() || needSort == false) {
            return;
        }
        CanDoListDO canDoListDO = null;
        for (CanDoListDO dataTemp : canDoList) {
            if (TextUtils.equals(dataTemp.getTitle(), canDoData.getTitle())) {
                canDoListDO = dataTemp;
                break;
            }
        }
        if (null != canDoListDO) {
            canDoList.remove(canDoListDO);
            canDoList.add(0, canDoListDO);
        } else {
            canDoList.add(0, canDoData);
        }
    }

    private void fillCanEatList() {
        // Same pinning as fillCanDoList for the can-eat list; an item already at index 0 is
        // removed and put back, so the order stays the same.
        if (null == canEatData || null == canEatList || canEatList.isEmpty() || needSort == false) {
            return;
        }
        CanEatListDO canEatListDO = null;
        for (CanEatListDO dataTemp : canEatList) {
            if (TextUtils.equals(dataTemp.getTitle(), canEatData.getTitle())) {
                canEatListDO = dataTemp;
                break;
            }
        }
        if (null != canEatListDO) {
            canEatList.remove(canEatListDO);
            canEatList.add(0, canEatListDO);
        } else {
            canEatList.add(0, canEatData);
        }
    }

}
