/*
 * Shows a category's product list as a pull-to-refresh RecyclerView with four sort tabs and a
 * one-column/two-column toggle, and receives results from SecondaryClsPresenter through the
 * ISecondaryClsView callbacks. onCreateData runs a fixed sequence: read the arguments, find the
 * title bar and body views, build the tabs, bind listeners, and then create the presenter and
 * request the list. This order means the views used by the listeners and callbacks are found
 * before any request is sent. The presenter answers through showClassifyData, showTips and
 * updateState, and the tab callbacks re-sort the shared data list in place and hand it to the
 * adapter. Tab changes, refreshes, back and search taps are also reported to analytics and to
 * statistics under page code "024".
 */
package com.oblatia.ecomain.ui.classify;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.EcoExposureManager;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.EcoAKeyTopView;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnLoadMoreListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.OnRefreshListener;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecobase.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.oblatia.ecobase.widget.tablayout.EcoTabLayout;
import com.oblatia.ecobase.widget.tablayout.EcoTabViewItem;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.SecondaryClsAdapter;
import com.oblatia.ecomain.model.SecondClassifyModle;
import com.oblatia.ecomain.presenter.SecondaryClsPresenter;
import com.oblatia.ecomain.presenter.view.ISecondaryClsView;
import com.oblatia.ecomain.utils.ClassifyCompareor;
import com.oblatia.ecomain.view.SlidingRightDialog;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 二级分类页面
 */
public class SecondaryClassificationFragment extends EcoBaseFragment implements ISecondaryClsView {

    private ImageView layoutChangeButton;
    private ImageView backButton;
    private ImageView searchButton;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private SecondaryClsAdapter adapter;
    private SecondaryClsPresenter secondaryClsPresenter;
    /**
     * Item list from the latest model. The adapter receives this same reference when it is built,
     * and the tab handlers sort it in place before passing it to updateData.
     */
    private List<SecondClassifyModle.SecondClassifyItemModel> data;
    private EcoTabLayout tabLayout;
    private LoadingView contentLoadingView;
    private TextView titleText;
    private String categoryId;
    private String title;
    /**
     * 1 selects the single-column LinearLayoutManager and any other value the two-column grid (see
     * applyListStyle). It starts at 2 and takes the server's list_style when the first adapter is
     * built or when a refresh brings a different style.
     */
    private int layoutStyle = 2;

    private SlidingRightDialog rightDialog;
    // 排序 0：默认 1：上新 2：人气 3：价格
    private int tabType;
    /**
     * Only positive positions are stored here, and scrollToTop resets it to 0.
     */
    private int scrollPosition; // 列表滑动停留的位置

    /**
     * Registered through addExcludedPage in beforeInitView.
     */
    private static final String TAG = SecondaryClassificationFragment.class.getSimpleName();
    private RefreshHeader refreshHeader;

    /**
     * The bundle becomes the fragment arguments, which isPromptBlocking later reads for title,
     * category_id and is_show_back_button.
     */
    public static com.oblatia.ecomain.ui.classify.SecondaryClassificationFragment newInstance(Bundle bundle, boolean mOrderOn) {
        com.oblatia.ecomain.ui.classify.SecondaryClassificationFragment fragment = new com.oblatia.ecomain.ui.classify.SecondaryClassificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_secondary_classification;
    }


    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        addExcludedPage(TAG);
    }

    @Override
    protected void onCreateData(Bundle savedInstanceState) {
        super.onCreateData(savedInstanceState);
        titleBarCommon.setCustomTitleBar(R.layout.title_secondary_classification);
        // Order matters here. checkPresentPrompt uses enabled, which is set by isPromptBlocking.
        // isExcludedPage writes title into the titleText that checkPresentPrompt found.
        // bindListeners needs all the views. The presenter and the first request come last.
        isPromptBlocking();
        checkPresentPrompt();
        isExcludedPage();
        bindListeners();
        onLoadFailed();
    }

    private void onLoadFailed() {
        // The reload listener bound earlier only uses the presenter when clicked, so creating it
        // here is in time. The first load passes pullRefresh false, so showClassifyData builds the
        // adapter instead of ending a refresh.
        secondaryClsPresenter = new SecondaryClsPresenter(this);
        secondaryClsPresenter.loadSecondaryClassList();
        secondaryClsPresenter.loadSecondaryClass(categoryId, false);
    }

    private void isPromptBlocking() {
        Bundle bundle = getArgs();
        if (bundle != null) {
            // Protocol-style arguments are read through ProtocolUtil, and plain extras default to
            // empty strings. Without a bundle nothing is assigned and title and categoryId stay
            // null.
            if (ProtocolUtil.isProtocol(bundle)) {
                title = ProtocolUtil.getString("title", bundle);
                categoryId = ProtocolUtil.getString("category_id", bundle);
            } else {
                title = bundle.getString("title", "");
                categoryId = bundle.getString("category_id", "");
            }
            // The back button is shown unless the caller passes false.
            enabled = bundle.getBoolean("is_show_back_button", true);
        }
    }

    private void checkPresentPrompt() {
        layoutChangeButton = (ImageView) getRootView().findViewById(R.id.secondary_cls_change);
        backButton = (ImageView) getRootView().findViewById(R.id.secondary_cls_back);
        searchButton = (ImageView) getRootView().findViewById(R.id.secondary_cls_search);
        titleText = (TextView) getRootView().findViewById(R.id.secondary_cls_title_text);
        ViewUtil.setVisible(backButton, enabled);
    }

    private void isExcludedPage() {
        tabLayout = (EcoTabLayout) getRootView().findViewById(R.id.secondary_cls_tab_view);
        tabLayout.setTextColors(R.color.black_at, R.color.red_b);
        swipeLayout = (SwipeToLoadLayout) getRootView().findViewById(R.id.secondary_cls_refresh);
        refreshHeader = (RefreshHeader) getRootView().findViewById(R.id.secondary_cls_refresh_header);
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.secondary_cls_recyclerview);
        contentLoadingView = (LoadingView) getRootView().findViewById(R.id.secondary_cls_loading);
        titleText.setText(title);
        hideTopNotify();
    }

    private void hideTopNotify() {
        // Each Builder argument is the sort type that getType later returns. Only the price tab is
        // given icons.
        List<EcoTabViewItem> tabViewList = new ArrayList<>();
        EcoTabViewItem defaultTab = new EcoTabViewItem.Builder(0).setText("默认").build();
        EcoTabViewItem newTab = new EcoTabViewItem.Builder(1).setText("上新").build();
        EcoTabViewItem hotTab = new EcoTabViewItem.Builder(2).setText("人气").build();
        EcoTabViewItem priceTab = new EcoTabViewItem.Builder(3).setText("价格").setIcons(new EcoTabViewItem.PciParams(R.drawable.apk_price_icon, R.drawable.apk_price_icon_up, R.drawable.apk_price_icon_down)).build();
        tabViewList.add(defaultTab);
        tabViewList.add(newTab);
        tabViewList.add(hotTab);
        tabViewList.add(priceTab);
        tabLayout.addItems(tabViewList);
        tabLayout.setOnTabSelectListener(new EcoTabLayout.OnTabSelelectListener() {
            @Override
            public void onTabSelected(EcoTabViewItem tabViewItem) {
                // The type is the value passed to each tab's Builder: 0 for default, 1 for new,
                // 2 for hot and 3 for price.
                tabType = tabViewItem.getType();
                if (tabType == 3) {
                    // 切换到价格时重置为升序
                    isPriceTabDesorder = false;
                }
                // Logged before sorting, so a fresh price selection is always recorded as
                // ascending because the flag was just reset.
                getTabIcon(tabType);
                // Before the first data arrives there is no adapter, so only tabType is remembered
                // and nothing is sorted.
                if (adapter != null) {
                    adapter.setTabType(tabType);
                    if (tabType == 3) {
                        sortItems(new ClassifyCompareor(tabType, isPriceTabDesorder));
                    } else {
                        sortItems(new ClassifyCompareor(tabType));
                    }
                }
            }

            @Override
            public void onTabReselected(EcoTabViewItem tabViewItem) {
                int selectTabType = tabViewItem.getType();
                // Reselecting only matters for price, where each tap flips the order. For example:
                // select price gives ascending, tap again gives descending, tap again gives
                // ascending. Reselecting any other tab does nothing and logs nothing.
                if (selectTabType == 3) {
                    isPriceTabDesorder = !isPriceTabDesorder;
                    if (adapter != null) {
                        adapter.setDescending(isPriceTabDesorder);
                        sortItems(new ClassifyCompareor(selectTabType, isPriceTabDesorder));
                    }
                }
            }
        });
    }

    private void showFilterDialog() {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("second_classify_filter");
        if (fragment != null && fragment instanceof SlidingRightDialog) {
            rightDialog = (SlidingRightDialog) fragment;
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            rightDialog = new SlidingRightDialog();
            rightDialog.show(fragmentManager, "second_classify_filter");
        }
    }

    @Override
    protected void onFragmentReady() {
        super.onFragmentReady();
        // The page key joins category and tab. For example, categoryId "35" and tabType 0 give
        // "catalog_id35_0". tabType is whichever tab is current when the fragment becomes ready.
        getExposureManager().setPageInfo("024", "catalog_id" + categoryId + "_" + tabType);
        TreeMap extend = EcoExposureManager.getInstance().createExtendMap("024000000");
        extend.put("catalog_id", categoryId);
        extend.put("position", tabType + "");
        getExposureManager().setExtendMap(extend);
    }

    // 统计tab点击事件，价格tab附带当前排序方式
    private void getTabIcon(int tabType) {
        // Analytics errors are caught and printed, so they cannot interrupt the tab switch that
        // calls this.
        try {
            Map<String, String> map = new HashMap<>();
            String tabName = "";
            if (tabType == 1) {
                tabName = "ejfl-sx";
            } else if (tabType == 2) {
                tabName = "ejfl-rq";
            } else if (tabType == 3) {
                tabName = "ejfl-jg";
                String sortType = isPriceTabDesorder ? EcoStringUtils.getResString(R.string.event_tag_sort_des) : EcoStringUtils.getResString(R.string.event_tag_sort_asc);
                map.put(EcoStringUtils.getResString(R.string.event_tag_sort_way), sortType);
            } else {
                // Type 0 and any other unmatched type fall back to the default-tab event.
                tabName = "ejfl-mr";
            }
            // 点击处分类id
            map.put(EcoStringUtils.getResString(R.string.event_tag_from), categoryId);
            MobclickAgent.onEvent(getAppContext(), tabName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sortItems(Comparator comparator) {
        // Sorts the shared list in place, gives the same list to the adapter and jumps to the
        // first row so the new order is seen from the top. Callers check that the adapter exists,
        // and data is always set before the adapter is built.
        Collections.sort(data, comparator);
        adapter.updateData((Collection) data);
        recyclerView.scrollToPosition(0);
    }


    /**
     * 点击布局样式转换按钮的回调方法
     *
     */
    private void toggleListStyle() {
        // Flips between 1 and 2. For example, the default 2 becomes 1 (single column), and the
        // next tap returns to 2.
        layoutStyle = layoutStyle == 1 ? 2 : 1;
        applyListStyle(layoutStyle);
        if (adapter != null) {
            adapter.setLayoutType(layoutStyle);
            // Reassigning the adapter makes the RecyclerView drop its current rows and bind them
            // again with the new layout type.
            recyclerView.setAdapter(adapter);
        }
    }

    private void bindListeners() {
        // 重新加载点击事件
        contentLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the initial load from onLoadFailed with pullRefresh false.
                secondaryClsPresenter.loadSecondaryClassList();
                secondaryClsPresenter.loadSecondaryClass(categoryId, false);
            }
        });

        // 下拉刷新
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                EcoStatisticsManager.getInstance().beginAndSend("024");
                refreshData();
            }
        });

        // 加载更多
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No paging is done: the load-more indicator is cleared at once.
                swipeLayout.setLoadingMore(false);
            }
        });

        // 返回点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getAppContext(), "ejfl-fhdb");
                getActivity().finish();
            }
        });

        // 切换布局点击事件
        layoutChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleListStyle();
            }
        });

        // 回到顶部点击事件
        aKeyTopView.setOnAKeyTopClickListener(new EcoAKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                scrollToTop();
            }
        });

        // 列表滑动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // GridLayoutManager extends LinearLayoutManager, so this cast holds in both list
                // styles.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Positions of 0 or -1 (no visible item) are ignored, so scrollPosition keeps its
                // last positive value.
                if (position > 0) {
                    scrollPosition = position;
                }
                // The back-to-top button appears once the last visible row is 12 or more. For
                // example, 15 shows it and 8 hides it.
                if (scrollPosition < 12) {
                    aKeyTopView.hide();
                } else {
                    aKeyTopView.show();
                }
            }
        });

        // 搜索开关打开时才响应搜索点击，否则隐藏搜索按钮
        if (SharedPreferencesUtil.getBoolean(getAppContext(), "sub_category_search_switch", false)) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        map.put(EcoStringUtils.getResString(R.string.event_tag_from), categoryId);
                        map.put(EcoStringUtils.getResString(R.string.event_tag_entrance), EcoStringUtils.getResString(R.string.event_tag_search_nav_second_classify));
                        MobclickAgent.onEvent(getAppContext(), "sssprk", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the analytics event above is guarded by try. The statistics record and
                    // the search navigation run even if that event fails.
                    Map mExtentMap = new HashMap<>();
                    mExtentMap.put("catalog_id", "" + categoryId);
                    // The "024" model is prepared before the "002000" page record, carrying
                    // catalog_id, is sent without uploading.
                    EcoStatisticsManager.getInstance().prepareModel("024");
                    EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", 0, mExtentMap);
                    EcoUriHelper.openUri(getAppContext(), "oblatia:///sale/search?params=");
                }
            });
        } else {
            searchButton.setVisibility(View.GONE);
        }
    }

    private void scrollToTop() {
        // Does nothing when there is no adapter or the list is empty. Otherwise it also resets
        // scrollPosition, so the scroll listener agrees with the hidden button.
        if (adapter != null && adapter.getItemCount() > 0) {
            scrollPosition = 0;
            recyclerView.scrollToPosition(0);
            aKeyTopView.hide();
        }
    }

    /**
     * 刷新重新请求网络数据
     */
    private void refreshData() {
        // Refresh requests pass pullRefresh true, so showClassifyData takes its refresh branch and
        // calls stopRefreshing.
        swipeLayout.setRefreshing(true);
        refreshHeader.onRefresh();
        secondaryClsPresenter.loadSecondaryClassList();
        secondaryClsPresenter.loadSecondaryClass(categoryId, true);
    }

    /**
     * 切换当前的商品布局样式 单行样式/两行样式
     *
     * @param type 1 为单行样式，其他为两行样式
     */
    private void applyListStyle(int type) {
        if (type == 1) {
            // The instanceof check is needed because a grid manager is also a LinearLayoutManager.
            // An existing plain linear manager is kept as it is.
            if (recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            SkinManager.getInstance().setImageDrawable(layoutChangeButton, R.drawable.apk_classify_two);
        } else {
            // A new two-column grid is created only when the current manager is not already one.
            // The button image below follows the chosen style.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager == false) {
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            }
            SkinManager.getInstance().setImageDrawable(layoutChangeButton, R.drawable.apk_classify_one);
        }
    }

    /**
     * True means price order is descending. It is reset to false whenever the price tab is newly
     * selected and flipped on each reselect.
     */
    boolean isPriceTabDesorder;

    @Override
    public void showClassifyData(com.oblatia.ecomain.model.SecondClassifyModle modle, boolean pullRefresh) {
        swipeLayout.setVisibility(View.VISIBLE);
        // Each delivery replaces the list reference and sorts it in default order, whatever tab is
        // currently selected.
        data = modle.item_list;
        //默认排序
        Collections.sort(data, new ClassifyCompareor(0));
        // The layout manager follows the server's list_style on every delivery, even before an
        // adapter exists.
        applyListStyle(modle.list_style);
        if (pullRefresh) {
            // When the refreshed style differs from the one in use, the adapter is switched, given
            // the new list and reattached so its rows use the new layout, and layoutStyle records
            // the new style. Otherwise the same adapter just receives the new list.
            if (layoutStyle != modle.list_style) {
                applyListStyle(modle.list_style);
                adapter.setLayoutType(modle.list_style);
                adapter.updateData((Collection) data);
                recyclerView.setAdapter(adapter);
                layoutStyle = modle.list_style;
            } else {
                adapter.onAttachedToRecyclerView(recyclerView);
                adapter.updateData((Collection) data);
            }
            stopRefreshing();
        } else {
            // Non-refresh deliveries build the adapter only once, adopting the server style, the
            // exposure listener and the category id.
            if (adapter == null) {
                layoutStyle = modle.list_style;
                adapter = new com.oblatia.ecomain.adpter.SecondaryClsAdapter(getActivity(), data, layoutStyle);
                adapter.setExposureListener(this);
                adapter.setCategoryId(categoryId);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * 结束正在刷新
     */
    private void stopRefreshing() {
        // Only an active refresh is ended. The header's completion state is shown 350 ms later
        // through postDelayed.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
            refreshHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshHeader.onComplete();
                }
            }, 350);
        }
    }

    @Override
    public void showTips(TaeTipsModel taeTipsModel) {
        String refreshingLabel = taeTipsModel.getRefreshingLabel();
        // An empty label keeps the header's existing text.
        if (!StringUtils.isEmpty(refreshingLabel)) {
            refreshHeader.setRefreshText(refreshingLabel);
        }
    }

    @Override
    public void updateState(int code, String errMsg) {
        // Without a message only the status code is shown. With one, the code and the message are
        // shown together.
        if (StringUtils.isEmpty(errMsg)) {
            contentLoadingView.setStatus(code);
        } else {
            contentLoadingView.setContent(code, errMsg);
        }
    }

    /**
     * The activity's back key was pressed: the page's statistics model (source "024") is closed.
     */
    public void handleBackPressed() {
        EcoStatisticsManager.getInstance().popModelForSource("024");
    }
}
