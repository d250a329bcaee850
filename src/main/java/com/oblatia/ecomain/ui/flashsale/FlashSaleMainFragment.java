/*
 * Drives the flash-sale page: a strip of timed sale sessions shown as tabs over a pager of goods
 * lists, with header banners above them and a countdown bar. onActivityCreated creates the adapter
 * and presenter, then requests data; the presenter calls back through onCommonDataLoaded,
 * onListDataLoaded and onHeadDataLoaded. The session data is held in commonData, and it is the
 * shared state that tab binding, tab selection and alarm scheduling all read. Two tab layouts
 * mirror one pager: one inside the scroll content and a sticky copy that takes over once the
 * header scrolls away. An alarm broadcast, turned into an EventBus event, makes the page reload
 * when the next session starts or ends.
 */
package com.oblatia.ecomain.ui.flashsale;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.lib.PtrClassicFrameLayout;
import com.quavolix.pullrefresh.lib.PtrDefaultHandler;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.quavolix.pullrefresh.lib.PtrHandler;
import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.global.EcoUriHelper;
import com.oblatia.ecobase.manager.FlashSaleTimerViewManager;
import com.oblatia.ecobase.model.HeadPicModel;
import com.oblatia.ecobase.statistics.EcoStatisticsManager;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.ecobase.ui.EcoBaseFragment;
import com.oblatia.ecobase.utils.EcoStringUtils;
import com.oblatia.ecobase.utils.TimeUtils;
import com.oblatia.ecobase.utils.ViewUtil;
import com.oblatia.ecobase.view.FlashSaleTimerView;
import com.oblatia.ecobase.view.TabLayoutHelper;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableHelper;
import com.oblatia.ecobase.widget.scrollablelayout.ScrollableLayout;
import com.oblatia.ecobase.widget.swipetoloadlayout.RefreshHeader;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.adpter.FlashSaleTimesAdapter;
import com.oblatia.ecomain.event.RefreshFlashSaleTimeEvent;
import com.oblatia.ecomain.event.SwitchFlashSaleTimePageEvent;
import com.oblatia.ecomain.model.FlashSaleCommonDataModel;
import com.oblatia.ecomain.model.FlashSaleListDataModel;
import com.oblatia.ecomain.presenter.FlashSalePresenter;
import com.oblatia.ecomain.presenter.view.IFlashSalePresenterView;
import com.oblatia.ecomain.view.SpecialTabCategoryHeaderPicView;
import com.oblatia.framework.ui.photo.GifUtil;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 限时抢购主页
 */
public class FlashSaleMainFragment extends EcoBaseFragment
        implements PtrHandler, ScrollableHelper.ScrollableContainer,
        IFlashSalePresenterView, FlashSaleGoodsListFragment.IListDataFetchCompleted {
    public static final String TAG = FlashSaleMainFragment.class.getSimpleName();

    // 刷新时间轴的广播Action
    public static final String refreshTimeAction = "com.oblatia.youzijie.flash_sale_timer_refresh";

    // 定时器计时器的定时刷新间隔
    public static final int refreshIntervalMs = 1000;

    // ScrollableView
    private ScrollableLayout scrollableLayout;
    /**
     * Measured height of the banner container in pixels. It stays 0 until the first layout that
     * gives it a nonzero height, and the sticky-tab switch is skipped while it is 0.
     */
    private int headerImageHeight;

    // 下拉刷新
    private PtrClassicFrameLayout pullToRefreshLayout;

    private LinearLayout headerImageContainer;
    private TabLayout timeTabLayout;
    /**
     * Sticky copy of timeTabLayout, bound to the same ViewPager. At most one of the two is VISIBLE
     * at a time, and only the visible one forwards selections.
     */
    private TabLayout stickyTabLayout;
    private ViewPager viewPager;

    // 状态文案
    private TextView statusTitleView;
    private TextView timerTitleView;
    /**
     * Rows are indexed by session status: row 0 is sold out, row 1 is selling, row 2 is waiting.
     * Column 0 holds the status title and column 1 holds the timer caption.
     */
    private String[][] statusTitles;
    // TAB的副标题
    private String[] subTitles;

    private FlashSalePresenter presenter;
    // 公共数据
    private FlashSaleCommonDataModel commonData;
    private FlashSaleListDataModel listData;

    // 当前选中的TAB的箭头指示器
    private View tabArrowView;

    // 当前展示页展示的商品列表片段
    private FlashSaleGoodsListFragment currentGoodsFragment;
    // 初始页码
    public static final int initialPage = 1;
    /**
     * Page of the most recently applied list data. Loading more requests currentPage + 1.
     */
    private int currentPage;

    // 标志是否第一次选中
    private boolean pendingInitialSelect;

    // 标志是否自动选中最近的时间点
    private static final boolean autoSelectFirst = true;
    // 公共数据Bundle key
    private static final String commonDataBundleKey = "flash_sale_common_date";
    // 界面最多可同时显示的场次数量
    private static final int maxTabCount = 5;

    // 延迟选中Tab的时间
    private static final int tabPostDelayMs = 50;

    /**
     * Position last handled by onTabSelected, with -1 meaning none. Resetting it to -1 lets the
     * next selection through even when it is the same position.
     */
    private int selectedTabIndex;
    // 选中的Tab的抢购id
    private int selectedDateId = 0;
    // 选中的时间段
    private long[] selectedTimeRange = new long[2];

    private List<Integer> headerExposureIds; // 头部图曝光id
    private static final int headerIndexStride = 10; // 头部图id的生成方式: 分组索引 * headerIndexStride + 组内索引 + 1
    private String statusBarKey; // 倒计时条的键值

    private FlashSaleTimesAdapter timesAdapter;
    /**
     * Number of sessions in the last applied date list, and 0 before the first load or when the
     * list is empty. Tab min widths, tab stretching and the decision to rebuild tabs all depend on
     * it.
     */
    private int dateCount;
    /**
     * Id of the first session in the date list, sent along with every data request.
     */
    private int firstDateId;

    private FlashSaleTimerView timerView;

    /**
     * Created and registered on the activity at most once. onDestroy unregisters it and sets it
     * back to null.
     */
    private RefreshTimeAxisReceiver refreshReceiver;

    private String title;
    private LoadingView loadingView;

    // 通用头部
    private LoaderImageView titleImageView;
    private TextView titleTextView;

    /**
     * 头部点击事件
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        // The clicked view carries its click data as a tag under the header view's key. Clicks
        // without a model or without a redirect URL do nothing.
        @Override
        public void onClick(View view) {
            // 点击打点
            SpecialTabCategoryHeaderPicView.ViewClickTagModel tagModel = (SpecialTabCategoryHeaderPicView.ViewClickTagModel) view.getTag(SpecialTabCategoryHeaderPicView.CLICK_TAG_KEY);
            if (tagModel != null && !TextUtils.isEmpty(tagModel.redirectUrl)) {
                // 跳转链接
                LogUtils.debug(TAG, "header image redirect to url: " + tagModel.redirectUrl);

                EcoStatisticsManager.getInstance().prepareModel("044");
                Map<String, Object> extraMap = EcoStatisticsManager.getInstance().createEmptyParams();
                extraMap.put("top_pic_id", tagModel.picId);
                extraMap.put("top_pic_position", tagModel.picPosition);

                // The tag position is 1-based and the statistics index is 0-based, so a picture at
                // position 3 is reported with index 2.
                int index = tagModel.position - 1;
                EcoStatisticsManager.getInstance().sendPageStatisticsNoUpload("002000", index, extraMap);

                EcoUriHelper.handleUri(getActivity(), tagModel.redirectUrl);
            }
        }
    };

    /**
     * 获取实例
     *
     * @return FlashSaleMainFragment的实例
     */
    public static FlashSaleMainFragment newInstance(Bundle args, boolean isBlock) {
        // Arguments are attached only when given. readArguments in onCreate later overwrites
        // blocked from the arguments' is_show_title_bar value, so the flag passed here holds only
        // when no arguments are set.
        FlashSaleMainFragment fragment = new FlashSaleMainFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        fragment.setBlocked(isBlock);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so title strings and restored data are ready when initView
        // and onActivityCreated use them.
        initData(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_flash_sale_main;
    }

    @Override
    protected void beforeInitView(View rootView) {
        super.beforeInitView(rootView);
        // The statistics model and the activity's current page are set before views are built, so
        // events fired during view setup fall under this page.
        EcoStatisticsManager.getInstance().prepareModel("044000000");

        if (getActivity() instanceof EcoBaseActivity) {
            ((EcoBaseActivity) getActivity()).setStatisticsCurPage("044000000");
        }
    }


    private void initData(Bundle saveInstanceState) {
        // The first tab selection after data arrives is treated as automatic; see onTabSelected.
        pendingInitialSelect = true;
        selectedTabIndex = -1;

        readArguments(getArguments());
        // The arrays are only built while null, so they are created once per instance.
        if (statusTitles == null) {
            statusTitles = new String[3][2];
            // 状态标题字符串
            Resources resource = getActivity().getResources();
            statusTitles[1][0] = resource.getString(R.string.flash_sale_selling_status_title);
            statusTitles[2][0] = resource.getString(R.string.flash_sale_waiting_status_title);
            statusTitles[0][0] = resource.getString(R.string.flash_sale_sold_out_status_title);

            // 下边对应的状态字符串
            statusTitles[1][1] = resource.getString(R.string.flash_sale_timer_selling_title);
            statusTitles[2][1] = resource.getString(R.string.flash_sale_timer_waiting_title);
            statusTitles[0][1] = resource.getString(R.string.flash_sale_timer_sold_out_title);

        }

        if (subTitles == null) {
            // 副标题
            subTitles = new String[3];
            subTitles[0] = getResources().getString(R.string.flash_sale_sub_title_sold_out);
            subTitles[2] = getResources().getString(R.string.flash_sale_sub_title_waiting);
            subTitles[1] = getResources().getString(R.string.flash_sale_sub_title_selling);
        }

        // 恢复现场, 如果需要的话
        if (saveInstanceState != null) {
            // Restored common data is compared with the data manager's copy in checkPresentPrompt,
            // and the time axis is rebuilt only if they differ.
            commonData = (FlashSaleCommonDataModel) saveInstanceState.getSerializable(commonDataBundleKey);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the common data so that initData can restore it after recreation.
            outState.putSerializable(commonDataBundleKey, commonData);
        }
    }

    /**
     * 读取fragment启动时附带的参数
     */
    private void readArguments(Bundle arguments) {
        if (null != arguments) {
            // Protocol bundles carry the title through ProtocolUtil, while plain bundles use a
            // "title" string that defaults to empty.
            if (ProtocolUtil.isProtocolBundle(arguments)) {
                this.title = ProtocolUtil.getStringParam("title", arguments);
            } else {
                this.title = arguments.getString("title", "");
            }
            // Sets the inherited blocked and enabled flags. blocked decides whether the custom
            // title bar is shown.
            blocked = arguments.getBoolean("is_show_title_bar", false);
            enabled = arguments.getBoolean("is_show_back_button", true);
        }
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Order matters: the title bar is set up first, bindViews then fills the view fields, and
        // hideTopNotify attaches listeners to those fields, so it must run after bindViews.
        isPromptBlocking();
        bindViews(rootView);
        initTimerView(rootView);
        hideTopNotify();
    }

    /**
     * 初始化标题栏
     */
    private void isPromptBlocking() {
        // When blocked, the title bar is replaced with an image-and-text layout. titleImageView
        // and titleTextView are set only on this path and stay null otherwise, which
        // updateHeadImage checks for.
        if (blocked) {
            titleBarCommon.setCustomTitleBar(R.layout.title_image);
            titleImageView = (LoaderImageView) getRootView().findViewById(R.id.baselayout_iv_title);
            titleTextView = (TextView) getRootView().findViewById(R.id.baselayout_tv_title);
            titleTextView.setText(getResources().getString(R.string.flash_sale_page_title));
            View backButton = getRootView().findViewById(R.id.baselayout_iv_left);

            // Without a back button the view is hidden; with one, a tap forwards to the activity's
            // back handling.
            if (!hasBackButton()) {
                ViewUtil.setVisible(backButton, false);
            } else {
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        } else {
            // When not blocked, the whole common title bar is removed.
            titleBarCommon.setVisibility(View.GONE);
        }
    }

    private void bindViews(@NonNull View rootView) {
        // 下拉刷新
        pullToRefreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.layout_pull_to_refresh);
        // 自定义下拉刷新
        RefreshHeader header = new RefreshHeader(getActivity());
        // The custom header is both drawn and notified of pull progress, so it has to be set as
        // the header view and added as a UI handler.
        pullToRefreshLayout.setHeaderView(header);
        pullToRefreshLayout.addPtrUIHandler(header);
        pullToRefreshLayout.setEnabledNextPtrAtOnce(true);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(FlashSaleMainFragment.this);
        pullToRefreshLayout.setPtrHandler(this);
        // The header stays visible during refresh until refreshComplete is called from
        // onFetchFinished, onLoadFailed or onRefreshBegin.
        pullToRefreshLayout.setKeepHeaderWhenRefresh(true);

        scrollableLayout = (ScrollableLayout) rootView.findViewById(R.id.layout_scrollable_container);
        // This fragment supplies the inner scrolling view to ScrollableLayout through
        // getScrollableView.
        scrollableLayout.getHelper().setCurrentScrollableContainer(this);

        timeTabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_flash_sale);
        stickyTabLayout = (TabLayout) rootView.findViewById(R.id.sticky_top_tab_flash_sale);
        // The sticky tabs start hidden and only appear through setUserVisible.
        stickyTabLayout.setVisibility(View.GONE);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_flash_sale);
        headerImageContainer = (LinearLayout) rootView.findViewById(R.id.layout_header_img);
        statusTitleView = (TextView) rootView.findViewById(R.id.tv_status_title);
        timerTitleView = (TextView) rootView.findViewById(R.id.tv_timer_title);

        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view_flash_sale);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull is allowed only when the ScrollableLayout permits it and the default content
        // check also passes.
        if (scrollableLayout.canPullToRefresh()) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The visible goods list does the refresh and reports back through onFetchFinished or
        // onLoadFailed.
        if (currentGoodsFragment != null) {
            currentGoodsFragment.refreshData(true, true);
        } else {
            // With no goods list, the refresh is completed at once so the header does not stay
            // open.
            frame.refreshComplete();
        }
    }

    /**
     * 更新头部图片列表
     */
    public void updateHeaderImages(List<List<HeadPicModel>> bannerList) {
        if (bannerList != null) {
            // An empty list leaves the current banners and their visibility unchanged. A null list
            // skips even the log lines.
            if (bannerList.size() > 0) {
                LogUtils.debug(TAG, " updateHeaderImages begin");
                // Old banner views are removed before new ones are added, so repeated updates do
                // not stack them.
                headerImageContainer.removeAllViews();
                // 设置顶部头部图
                SpecialTabCategoryHeaderPicView.addHeaderPics(this.getActivity(), bannerList, headerImageContainer, headerClickListener);
                headerImageContainer.setVisibility(View.VISIBLE);
                // 记录曝光
                recordHeaderExposure(bannerList);
            }
            LogUtils.debug(TAG, " updateHeaderImages end");
        }
    }


    private void recordHeaderExposure(@NonNull List<List<HeadPicModel>> bannerList) {
        // 根据图片位置生成头部图ID
        if (headerExposureIds == null) {
            headerExposureIds = new ArrayList<>();
        } else {
            headerExposureIds.clear();
        }

        // Only pictures that have both an image and a redirect URL are counted. Null groups and
        // null entries are skipped, but they still use up their index slots.
        for (int i = 0, size = bannerList.size(); i < size; i++) {
            List<HeadPicModel> strCategoryList = bannerList.get(i);
            if (strCategoryList != null) {
                for (int j = 0, size2 = strCategoryList.size(); j < size2; j++) {
                    if (strCategoryList.get(j)!= null && !TextUtils.isEmpty(strCategoryList.get(j).picture)
                            && !TextUtils.isEmpty(strCategoryList.get(j).redirect_url)) {
                        // For example, group 1 and item 2 give 1 * 10 + 2 + 1 = 13.
                        headerExposureIds.add(i * headerIndexStride + j + 1);
                    }
                }
            }
        }

        // Ids are left-padded with zeros to three digits, so 3 becomes "003" and 13 becomes "013".
        // Ids of three or more digits are kept as they are.
        for (int i = 0, size = headerExposureIds.size(); i < size; i++) {
            String id = String.valueOf(headerExposureIds.get(i));
            if (id.length() == 1) {
                id = "00" + id;
            }
            if (id.length() == 2) {
                id = "0" + id;
            }
            ExposureRecordDo recordDo = ExposureRecordDo.getDo("flash_sale_header_images", id);
            // The exposure key is the numeric id plus 10000, so id 13 is recorded under 10013.
            onExposureRecord(headerExposureIds.get(i) + 10000, recordDo);
        }
    }

    /**
     * 设置tab的最小宽度限制
     */
    private void applyTabMinWidths() {
        configTabMinWidth(timeTabLayout);
        configTabMinWidth(stickyTabLayout);
    }

    private void configTabMinWidth(@NonNull TabLayout layout) {
        try {
            // Reads TabLayout's private minimum-width field by reflection. Any failure, such as
            // the field not existing, is caught and only logged.
            Field field = layout.getClass().getDeclaredField("mRequestedTabMinWidth");
            // The dateCount > 0 check keeps the division below from dividing by zero.
            if (field != null && dateCount > 0) {
                field.setAccessible(true);
                // Each tab is at least the screen width divided by the session count, and at most
                // five tabs share the screen. A 1080 px screen gives 360 px for 3 sessions and 216
                // px for 8 sessions.
                field.setInt(layout, dateCount >= maxTabCount ? DeviceUtils.getScreenWidth(getActivity()) / maxTabCount
                        : DeviceUtils.getScreenWidth(getActivity()) / dateCount);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, "configTabMinWidth, exception");
        }
    }

    private void checkPresentPrompt() {
        // The adapter and the tab binding are created only once, so repeated calls do not attach
        // the pager twice.
        if (timesAdapter == null) {
            timesAdapter = new FlashSaleTimesAdapter(getChildFragmentManager());
            viewPager.setAdapter(timesAdapter);
            // 绑定这两个标签栏
            timeTabLayout.setupWithViewPager(viewPager);
            stickyTabLayout.setupWithViewPager(viewPager);
        }

        if (presenter == null) {
            presenter = new FlashSalePresenter(this);
        }

        // The receiver is registered before any alarm can be scheduled, which happens only after
        // common data arrives.
        registerRefreshReceiver();
        // 刷新数据源
        timesAdapter.setDataManager(presenter.getDataManager());
        // Restored data is pushed to the data manager only when it differs. This is followed by a
        // first-page request in every case.
        if (presenter.getDataManager().isCommonDataChanged(commonData)) {
            presenter.getDataManager().setCommonData(commonData);
            refreshTimeAxis();
        }

        // 请求数据
        requestTimeData(false, false);
    }

    /**
     * 获取网络数据
     *
     * @param refreshCommonData 是否重置页码
     * @param loadMore          是否加载下一页
     */
    private void requestTimeData(boolean refreshCommonData, boolean loadMore) {
        // Both branches send the same request and differ only in the page: a reset stores
        // initialPage in currentPage, loadMore asks for currentPage + 1, and otherwise page 1 is
        // requested without changing currentPage.
        if (refreshCommonData) {
            // 重置页码
            currentPage = initialPage;
            presenter.requestData(true, currentPage, firstDateId, true, false);
        } else {
            int page = loadMore ? currentPage + 1 : initialPage;
            presenter.requestData(true, page, firstDateId, true, false);
        }
    }

    /**
     * 更新Tab底下的箭头指示器
     */
    private void updateTabArrow(@NonNull TabLayout.Tab tab) {
        // Only one arrow is shown at a time: the one from the previously selected tab is hidden
        // before the new tab's arrow is shown.
        if (tabArrowView != null) {
            // 设为不可见
            tabArrowView.setVisibility(View.INVISIBLE);
        }

        // 取自定义视图中的指示器
        if (tab.getCustomView() != null) {
            tabArrowView = tab.getCustomView().findViewById(R.id.layout_bottom_container);
            LogUtils.debug(TAG, "updateTabArrowSelector, " + tabArrowView);
            if (tabArrowView != null) {
                tabArrowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 收到回到顶部事件后, 将ScrollableLayout滚动到顶部
     *
     * @param event 事件
     */
    public void onEventMainThread(FlashSaleGoodsListFragment.ScrollToPageTopEvent event) {
        if (event != null) {
            // Scrolling the outer layout to 0 also brings the banners back, which makes onScroll
            // swap back to the inline tabs.
            scrollableLayout.scrollTo(0, 0);
        }
    }

    /*
     * 初始化各视图的监听
     */
    private void hideTopNotify() {
        // The listener keeps running on every layout pass, but only the first nonzero measurement
        // is stored.
        headerImageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int topNotifyHeight = headerImageContainer.getMeasuredHeight();
                if (topNotifyHeight > 0 && headerImageHeight == 0) {
                    headerImageHeight = topNotifyHeight;
                    LogUtils.debug(TAG, "header imgs height: " + topNotifyHeight);
                }
            }
        });

        // The sticky tabs show once the scroll offset reaches the banner height. With a 300 px
        // header, y = 320 shows them and y = 120 hides them. Nothing changes while there are no
        // banners or the height is still unmeasured.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                LogUtils.debug(TAG, "scrollable layout, y: " + y + ", max y: " + h);
                if (headerImageContainer.getChildCount() > 0) {
                    if (headerImageHeight > 0) {
                        boolean visible = y >= headerImageHeight;
                        setUserVisible(visible);
                    }
                }
            }
        });

        // Tapping the loading view retries only when it is not already loading, which stops
        // repeated taps from sending repeated requests.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                    requestTimeData(false, false);
                }
            }
        });

        timeTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 恢复默认的字体大小
                setTabTextSize(tab, 10);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both layouts get selection callbacks through the shared pager. The visibility
                // check ensures only the visible one drives onTabSelected.
                if (timeTabLayout.getVisibility() == View.VISIBLE) {
                    FlashSaleMainFragment.this.onTabSelected(tab);
                }
            }
        });

        stickyTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 恢复默认的字体大小
                setTabTextSize(tab, 10);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Mirrors the check above, so a selection reaches onTabSelected once instead of
                // twice.
                if (stickyTabLayout.getVisibility() == View.VISIBLE) {
                    FlashSaleMainFragment.this.onTabSelected(tab);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setUserVisible(boolean visible) {
        // Each branch runs only when the visibility actually changes, so repeated scroll callbacks
        // do not reselect tabs.
        if (visible && stickyTabLayout.getVisibility() != View.VISIBLE) {
            // 显示上边的标签栏,隐藏下边的标签栏
            stickyTabLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the inline tabs' space in the layout while the
            // sticky copy is shown.
            timeTabLayout.setVisibility(View.INVISIBLE);
            // When the sticky tabs appear, a delayed task copies the inline selection onto them.
            scrollToCurrentTab(true);
        } else if (!visible && stickyTabLayout.getVisibility() != View.GONE) {
            // 隐藏上边的标签栏,显示下边的标签栏
            stickyTabLayout.setVisibility(View.GONE);
            timeTabLayout.setVisibility(View.VISIBLE);
            // When switching back, the sticky selection is copied onto the inline tabs at once.
            scrollToCurrentTab(false);
        }
    }

    private void onTabSelected(TabLayout.Tab selectedTab) {
        // The index guard ignores repeat calls for the position that was already handled.
        if (selectedTab != null && selectedTab.getPosition() != selectedTabIndex) {
            selectedTabIndex = selectedTab.getPosition();
            updateTabArrow(selectedTab);
            reportTimePointClick(selectedTab.getPosition());

            // The first selection after a rebuild is automatic, so it leaves selectedDateId and
            // selectedTimeRange unchanged. This lets findSelectedDateIndex still find the session
            // the user chose before the refresh.
            if (!pendingInitialSelect) {
                getTabIcon(selectedTab.getPosition());
            } else {
                pendingInitialSelect = false;
            }
            // 设置选中的字体大小
            setTabTextSize(selectedTab, 11);

            // Switching the goods list last means the arrow, text size and stored range are
            // already updated when the new list becomes current.
            switchGoodsFragment(selectedTab);

            LogUtils.debug(TAG, "tab sel " + selectedTab.getPosition());
        }
    }

    @Override
    public View getScrollableView() {
        // Returns null while no goods list is current.
        View scrollableView = null;
        if (currentGoodsFragment != null) {
            scrollableView = currentGoodsFragment.getScrollableView();
        }
        return scrollableView;
    }

    private void switchGoodsFragment(TabLayout.Tab tab) {
        // The fetch listener is set on each switch so that refresh completion from the list now
        // showing comes back to this fragment.
        currentGoodsFragment = presenter.getDataManager().getOrCreateFragment(tab.getPosition());
        if (currentGoodsFragment != null) {
            // Clears any pull state left over from the list's earlier use.
            currentGoodsFragment.resetPullState();
            currentGoodsFragment.setFetchListener(this);
        }
    }

    /**
     * 设置Tab的字体大小
     *
     * @param tab       提供视图的Tab
     * @param dipAscend 字体大小
     */
    private void setTabTextSize(TabLayout.Tab tab, float dipAscend) {
        // The size goes through TextView.setTextSize(float), which takes scaled-pixel units. Here
        // 11 marks a selected tab and 10 an unselected one.
        if (tab != null && tab.getCustomView() != null) {
            TextView tabTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_status_title);
            tabTitle.setTextSize(dipAscend);
        }
    }


    /**
     * 判断公共数据中的DateList是否为空
     */
    private boolean isDateListEmpty() {
        // ensureModels guarantees commonData is non-null before date_list is read.
        ensureModels();
        return commonData.date_list == null || commonData.date_list.size() <= 0;
    }

    /**
     * 记录选中场次的id和时间段
     *
     * @param index 选中的Tab索引
     */
    private void getTabIcon(int index) {
        if (!isDateListEmpty()) {
            // An index outside the list falls back to the first session instead of failing.
            if (index < 0 || index >= commonData.date_list.size()) {
                index = 0;
            }

            FlashSaleCommonDataModel.DateListBean dateListBean = commonData.date_list.get(index);
            if (dateListBean != null) {
                selectedDateId = dateListBean.id;
                // 更新选中的时间段
                selectedTimeRange[0] = dateListBean.start_time;
                selectedTimeRange[1] = dateListBean.end_time;
            }
        }
    }

    private void reportTimePointClick(int tabIndex) {
        try {
            // Any failure while building or sending the analytics event is caught and printed, so
            // it cannot break tab selection.
            if (tabIndex >= 0) {
                if (commonData != null && commonData.date_list != null && tabIndex < commonData.date_list.size()) {
                    // start_time is in seconds and is scaled to milliseconds before its hour is
                    // formatted with the "点档" suffix.
                    String startTimeStr = TimeUtils.formatTime(commonData.date_list.get(tabIndex).start_time * 1000L, true, 1) + "点档";
                    Map<String, String> eventTagMap = new HashMap<>();
                    eventTagMap.put(EcoStringUtils.getResString(R.string.event_tag_time_point), startTimeStr);
                    MobclickAgent.onEvent(getAppContext(), "xsqg", eventTagMap);
                }
            }
        } catch (Exception eventEx) {
            eventEx.printStackTrace();
        }
    }

    // 设置状态文案
    private void updateStatusTitles(int status) {
        // The adapter maps the raw status to a row of statusTitles. An index outside the three
        // rows falls back to the selling strings.
        final int statusTitleIndex = timesAdapter.getTimeStatus(status);
        // After setting the titles, a countdown update is started from the current device time
        // with a 1000 ms step.
        boolean hasStatusTitleArr = statusTitleIndex >= 0 && statusTitleIndex < statusTitles.length;
        String statusTitle = hasStatusTitleArr ? statusTitles[statusTitleIndex][0] : getActivity().getResources().getString(R.string.flash_sale_selling_status_title);
        String timerTitle = hasStatusTitleArr ? statusTitles[statusTitleIndex][1] : getActivity().getResources().getString(R.string.flash_sale_timer_selling_title);
        statusTitleView.setText(statusTitle);
        timerTitleView.setText(timerTitle);
        // 启动新的倒计时
        onTimerUpdate(getCurrentTimeMillis(status), refreshIntervalMs);
    }

    private long getCurrentTimeMillis(int status) {
        // The status argument is not used. The result is always the device clock.
        return System.currentTimeMillis();
    }

    private void initTimeAxisTabs() {
        // Tabs are rebuilt only when there is at least one session. An empty list leaves the
        // existing tab views as they are.
        ensureModels();
        boolean timeAxisTabsValid = commonData.date_list != null && commonData.date_list.size() > 0;
        if (timeAxisTabsValid) {
            LogUtils.debug(TAG, "initTimeAxisTabViews" + FlashSaleMainFragment.this.getActivity());
            // Resetting to -1 makes the selection that the binding below makes pass the guard in
            // onTabSelected.
            selectedTabIndex = -1;
            int tabCount = timeTabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                bindTabView(timeTabLayout.getTabAt(i), i);
            }
            tabCount = stickyTabLayout.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                bindTabView(stickyTabLayout.getTabAt(i), i);
            }
            // Tab widths are adjusted first, then a delayed task selects the current session once
            // the new custom views are attached.
            adjustTabs();
            scrollToCurrentTab(true);
        }
    }

    private void bindTabView(TabLayout.Tab tab, int category) {
        if (tab != null) {
            // Selecting the tab before its custom view is set still fires onTabSelected. Because
            // pendingInitialSelect is true at that point, that selection does not overwrite the
            // stored session range.
            final int currentTabPos = findCurrentTabIndex();
            if (category == currentTabPos) {
                tab.select();
            }

            TabLayoutHelper helper = new TabLayoutHelper(getActivity());
            StringBuilder chartSequence = new StringBuilder();

            FlashSaleCommonDataModel.DateListBean dateList = commonData.date_list.get(category);

            // A null session defaults to status 2 and the label "09:00".
            int status = 2;
            if (dateList != null) {
                status = dateList.status;
                // start_time is in seconds, so it is scaled to milliseconds and formatted as hour
                // and minute.
                long time = dateList.start_time * 1000L;
                chartSequence.append(TimeUtils.formatTime(time, true, 1)).append(":")
                        .append(TimeUtils.formatTime(time, true, 2));
            } else {
                chartSequence.append("09").append(":").append("00");
            }

            // Statuses 1, 2 and 3 map to subtitle slots 0, 1 and 2, which are the sold-out,
            // selling and waiting strings. Any other value uses slot 0.
            status -= 1;
            if (status < 0 || status >= subTitles.length) {
                status = 0;
            }

            String category2 = subTitles[status];
            // If the session starts on the day after commonData.current_time, the "tomorrow"
            // subtitle replaces the status subtitle.
            tab.setCustomView(helper.createTabView(chartSequence.toString(), dateList != null
                    && TimeUtils.isNextDay(commonData.current_time * 1000L, dateList.start_time * 1000L)
                    ? getResources().getString(R.string.flash_sale_sub_title_tomorrow) : category2, category));
            if (category == currentTabPos) {
                // 设置选中状态的字体大小
                setTabTextSize(tab, 11);
            }
        }
    }

    /**
     * 调整Tab的显示效果, 只有一场时让Tab平分宽度
     */
    private void adjustTabs() {
        stretchTabs(timeTabLayout);
        stretchTabs(stickyTabLayout);
    }

    private void stretchTabs(@NonNull TabLayout sticky_top_tab_flash_sale) {
        // Only a single session (or none) is stretched. With several sessions the min-width
        // setting from configTabMinWidth applies instead.
        if (dateCount <= 1) {
            if (sticky_top_tab_flash_sale.getChildCount() > 0) {
                // TabLayout's first child is the strip that holds the tab views. A weight of 1
                // makes the tabs share its width.
                ViewGroup tabStrip = (ViewGroup) sticky_top_tab_flash_sale.getChildAt(0);
                if (tabStrip != null) {
                    if (tabStrip.getChildCount() > 0) {
                        for (int i = 0, count = tabStrip.getChildCount(); i < count; i++) {
                            View child = tabStrip.getChildAt(i);

                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                            lp.weight = 1;
                            child.setLayoutParams(lp);
                        }
                    }
                }

                try {
                    // Raises the private max-width field to twice the screen width so a lone tab
                    // is not capped below the full width. Failures are caught and printed.
                    Field field = sticky_top_tab_flash_sale.getClass().getDeclaredField("mRequestedTabMaxWidth");
                    if (field != null) {
                        field.setAccessible(true);
                        field.setInt(sticky_top_tab_flash_sale, DeviceUtils.getScreenWidth(getActivity()) * 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int findSelectedDateIndex() {
        if (!isDateListEmpty()) {
            // Returns the position of the session whose start and end match the stored selection,
            // or -1 when nothing matches or the list is empty.
            int dateIndex = 0;
            for (FlashSaleCommonDataModel.DateListBean date : commonData.date_list) {
                if (date != null) {
                    if (date.start_time == selectedTimeRange[0] && date.end_time == selectedTimeRange[1]) {
                        return dateIndex;
                    }
                    // The counter moves only past non-null entries, so it counts non-null sessions
                    // rather than raw list positions.
                    dateIndex++;
                }
            }
        }
        return -1;
    }

    /**
     * 根据当前时刻获取当前应该展示的Tab索引
     */
    private int findCurrentTabIndex() {
        int tabIndex = 0;

        // A session the user chose earlier wins. When it is not found, the choice falls back to
        // the status rule below.
        int dateIndex = findSelectedDateIndex();
        if (dateIndex != -1) {
            tabIndex = dateIndex;
        } else {
            ensureModels();
            // current_time is compared directly with start_time, and both are in seconds.
            long currentTimeMillis = commonData.current_time;
            if (commonData.date_list != null && commonData.date_list.size() > 0) {
                long tabIndexDiff = 0;
                int nearestIndex = 0;
                for (int i = 0, dateListSize = commonData.date_list.size(); i < dateListSize; i++) {
                    FlashSaleCommonDataModel.DateListBean dateInfo = commonData.date_list.get(i);
                    if (dateInfo == null) {
                        continue;
                    }

                    // 优先选择状态为2或3的场次, 否则选择与当前时间差最小的场次
                    if (dateInfo.status == 2 || dateInfo.status == 3) {
                        return i;
                    } else {
                        // The first session with status 2 or 3 is returned at once. Otherwise the
                        // smallest current_time − start_time wins, with 0 meaning "not set yet".
                        // For example, at current_time 1000 with starts 400 and 900, the gaps are
                        // 600 and 100, so the session starting at 900 is chosen.
                        long curDiff = currentTimeMillis - dateInfo.start_time;
                        if (tabIndexDiff == 0 || tabIndexDiff > curDiff) {
                            tabIndexDiff = curDiff;
                            nearestIndex = i;
                        }
                    }
                }
                tabIndex = nearestIndex;
            }
        }
        return tabIndex;
    }

    private void scrollToCurrentTab(boolean post) {
        // Posting delays the selection by 50 ms, which gives newly set tab views time to be laid
        // out before a tab is selected.
        if (post) {
            if (timeTabLayout.getVisibility() == View.VISIBLE) {
                timeTabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timeTabLayout != null) {
                            // The inline tabs select the session computed from the data.
                            int current = findCurrentTabIndex();
                            selectTab(timeTabLayout, current);
                        }
                    }
                }, tabPostDelayMs);
            } else if (stickyTabLayout.getVisibility() == View.VISIBLE) {
                stickyTabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (stickyTabLayout != null && timeTabLayout != null) {
                            // The sticky tabs copy the inline tabs' selection instead of computing
                            // it again.
                            selectTab(stickyTabLayout, timeTabLayout.getSelectedTabPosition());
                        }
                    }
                }, tabPostDelayMs);
            }
        } else {
            // The immediate path runs when switching back to the inline tabs, copying the sticky
            // selection onto them.
            if (timeTabLayout.getVisibility() == View.VISIBLE) {
                selectTab(timeTabLayout, stickyTabLayout.getSelectedTabPosition());
            }
        }
    }

    /**
     * 选中指定位置的Tab
     *
     * @param tabLayout 标签容器
     * @param tabIndex  执行选中操作的index
     */
    private void selectTab(@NonNull TabLayout tabLayout, int tabIndex) {
        // An index at or past the tab count is ignored. Only negative values are changed, and they
        // fall back to the first tab.
        if (tabIndex < tabLayout.getTabCount()) {
            if (tabIndex < 0 || tabIndex >= tabLayout.getTabCount()) {
                tabIndex = 0;
            }

            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
            // Tabs without a custom view are not selected, so selection waits until bindTabView
            // has created the views.
            if (tab != null && tab.getCustomView() != null) {
                tab.select();
                updateTabArrow(tab);
            }
        }
    }

    /**
     * 初始化定时器View
     */
    private void initTimerView(@NonNull View rootView) {
        // The container is emptied first so the manager adds exactly one timer view.
        LinearLayout timerContainer = (LinearLayout) rootView.findViewById(R.id.layout_container_timer);
        if (timerContainer.getChildCount() > 0) {
            timerContainer.removeAllViews();
        }
        FlashSaleTimerViewManager manager = FlashSaleTimerViewManager.getInstance();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The manager is given this key together with the page key, the style and the container.
        statusBarKey = "flash_sale_status_bar";
        timerView = manager.addTimerView(
                getActivity(), "pageKey", FlashSaleTimerView.TimerStyle.TIMER_WITH_WORD,
                timerContainer, params, statusBarKey
        );
        // Each countdown part gets its unit suffix: "05" for hours becomes "05时", minutes get "分"
        // and seconds get "秒". Other parts are shown unchanged.
        timerView.setValueFormatCallback(new FlashSaleTimerView.TimerValueFormatCallback() {
            @Override
            public String formatValue(@NonNull String strValue, FlashSaleTimerView.TimerCor timerCor) {
                String time = strValue;
                if (timerCor == FlashSaleTimerView.TimerCor.HOUR) {
                    time = time + "时";
                } else if (timerCor == FlashSaleTimerView.TimerCor.MINUTES) {

                    time = time + "分";
                } else if (timerCor == FlashSaleTimerView.TimerCor.SECONDS) {
                    time = time + "秒";
                }
                return time;
            }
        });
    }

    /**
     * 定时器更新时调用
     */
    private void onTimerUpdate(long timerMillis,
                               final int elaspseTime) {
    }

    /**
     * Cancels every timer the manager holds for this activity. The true argument requests forced
     * cancellation.
     */
    private void stopTimerManager() {
        // 强制结束定时器
        FlashSaleTimerViewManager.getInstance().cancelActivityTimers(getActivity(), true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.debug(TAG, "onActivityCreated");
        // Views exist by this point, so the adapter can be bound and the first request sent.
        checkPresentPrompt();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the statistics models prepared for this page's source.
        EcoStatisticsManager.getInstance().popModelsForSource("044");
        stopTimerManager();
        // The receiver was registered on the activity, so it is removed from there and cleared so
        // no second unregister happens.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setLoadingState(boolean showLoading, boolean error) {
        // When the loading view is hidden, no status is set. When shown, the cases are: loading
        // with network gives STATUS_LOADING, an error with network gives STATUS_NODATA, and any
        // case without network gives STATUS_NONETWORK.
        int visibilityFlag = showLoading ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(visibilityFlag);
        if (showLoading) {
            if (!error) {
                if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            } else {
                if (NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NODATA);
                } else {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                }
            }
        }
    }

    private void refreshTimeAxis() {
        // Min widths are set before tab views are bound, so they use the new dateCount.
        applyTabMinWidths();
        // Marks the next tab selection as automatic so it keeps the user's stored session range.
        pendingInitialSelect = true;
        // 当Adapter有数据源, 则刷新页面
        if (timesAdapter.hasDataManager()) {
            // Tab views are built only once the adapter has a data manager, since the tabs come
            // from that adapter's pages.
            initTimeAxisTabs();
        }
    }

    /**
     * 注册更新时间轴的广播接收器
     */
    private void registerRefreshReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (refreshReceiver == null) {
            IntentFilter filter = new IntentFilter(refreshTimeAction);
            // The receiver is registered once and released in onDestroy.
            refreshReceiver = new RefreshTimeAxisReceiver();
            // Registered on the activity with a filter matching the alarm intent's action.
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * 安装定时刷新的触发器，取最近的一个场次结束点和一个场次开始点中离当前时间较近的一个，
     * 在其之后约10秒触发定时刷新。
     */
    private void scheduleRefreshAlarm() {
        // ensureModels is called first so the reads below always work on a non-null model.
        ensureModels();
        // Both delays are measured from commonData.current_time in milliseconds: type 1 is the
        // nearest session end and type 2 the nearest session start.
        long recentlyEndTime = getNearestTransitionDelay(commonData.current_time * 1000L,
                1);
        long recentlyStartTime = getNearestTransitionDelay(commonData.current_time * 1000L,
                2);
        // The chosen delay is added to the device clock, not to current_time.
        long systemTime = System.currentTimeMillis();
        // Long.MAX_VALUE means no session has a transition ahead of it, so no alarm is set.
        if (Math.min(recentlyEndTime, recentlyStartTime) == Long.MAX_VALUE) {
            return;
        }
        // The alarm target is 10 s past the earlier of the two transitions. With end in 600000 ms
        // and start in 1200000 ms, it fires at now + 610000 ms.
        long timer = (systemTime + Math.min(recentlyEndTime, recentlyStartTime)) + 10000;
        LogUtils.info(TAG, "setupRecentlyRefreshAlarm: recentlyEnd = " + recentlyEndTime + "recentStart = " + recentlyStartTime);
        LogUtils.info(TAG, "setupRecentlyRefreshAlarm: systime = " + System.currentTimeMillis() + "timer = " + timer);
        LogUtils.info(TAG, "setupRecentlyRefreshAlarm: systime = " + new Date(System.currentTimeMillis()) + "timer = " + new Date(timer));
        LogUtils.debug(TAG, " set refresh timer, rec end: " + recentlyEndTime
                + ", rec start: " + recentlyStartTime);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Date timerTime = new Date(timer);

        // Sets the seconds field of the target to 1, keeping its date, hour and minute.
        timerTime.setSeconds(1);
        Intent intent = new Intent(refreshTimeAction);
        // 在定时点和定时点之后30秒各触发一次
        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
        // Request codes 0 and 1 give two separate PendingIntents, so both alarms can be pending
        // together. Rescheduling with the same codes replaces the earlier alarms.
        PendingIntent laterSender = PendingIntent.getBroadcast(getActivity(), 1, intent, 0);
        // RTC_WAKEUP uses wall-clock time and can wake the device. The second alarm fires 30 s
        // after the first.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timerTime.getTime(), sender);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timerTime.getTime() + 30000, laterSender);
    }

    /**
     * 获取附近的跳转延时
     *
     * @param systemTime     系统当前时间
     * @param transitionType 要获取的状态
     * @return 获取到对应状态的时间
     */
    private long getNearestTransitionDelay(@NonNull long systemTime, int transitionType) {
        // The result is in milliseconds: the smallest positive gap between systemTime and a
        // matching transition, or Long.MAX_VALUE when none qualifies.
        LogUtils.info(TAG, "getRecentlyTime: systemTime = " + systemTime + "  systime = " + System.currentTimeMillis());
        long nearestTransitionSpan = Long.MAX_VALUE;
        ensureModels();
        boolean timeAxisTabsValid = commonData.date_list != null && commonData.date_list.size() > 0;
        if (timeAxisTabsValid) {
            for (FlashSaleCommonDataModel.DateListBean dateItem : commonData.date_list) {
                if (dateItem != null) {
                    long curDiff = 0;
                    // Type 1 considers the end times of sessions with status 1 or 2. Type 2
                    // considers the start times of sessions with status 3. Other sessions keep a
                    // gap of 0, which is ignored.
                    if (transitionType == 1
                            && (dateItem.status == 2 || dateItem.status == 1)) {
                        // 最近的场次结束时间
                        curDiff = dateItem.end_time * 1000L - systemTime;
                    } else if (transitionType == 2 && dateItem.status == 3) {
                        // 最近的场次开始时间
                        curDiff = dateItem.start_time * 1000L - systemTime;
                    }
                    // Only transitions still in the future count. For example, at systemTime
                    // 1000000 an end_time of 1600 s gives 600000 ms.
                    if (curDiff > 0) {
                        curDiff = Math.abs(curDiff);
                        if (curDiff < nearestTransitionSpan || curDiff == 0) {
                            nearestTransitionSpan = curDiff;
                        }
                    }
                }
            }
        }
        return nearestTransitionSpan;
    }

    /**
     * Turns the alarm broadcast into a RefreshFlashSaleTimeEvent on the default EventBus. The
     * onEventMainThread(RefreshFlashSaleTimeEvent) handler in this class reacts to it by
     * requesting data again.
     */
    private class RefreshTimeAxisReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, even though the filter only admits this one.
            if (refreshTimeAction.equals(intent.getAction())) {
                LogUtils.debug(TAG, "onReceive rec refresh time event");
                RefreshFlashSaleTimeEvent event = new RefreshFlashSaleTimeEvent();
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 更新公共数据
     */
    public void applyCommonData(FlashSaleCommonDataModel commonData) {
        // The incoming model may be null, so ensureModels replaces it with an empty one before any
        // field is read.
        this.commonData = commonData;
        ensureModels();

        // The old count is kept so the rebuild check below can tell whether this is the first
        // load.
        int currentDateCount = dateCount;
        boolean timeAxisTabsValid = this.commonData.date_list != null && this.commonData.date_list.size() > 0;
        // firstDateId keeps its old value when the list is empty or its first entry is null.
        if (timeAxisTabsValid && this.commonData.date_list.get(0) != null) {
            firstDateId = this.commonData.date_list.get(0).id;
        }
        // Banners are applied before the tabs. With no banners, the sticky tabs are shown at once,
        // since there is nothing to scroll past.
        updateHeaderImages(this.commonData.multiple_banner_list);
        // 无头部图时，直接显示顶部悬浮的标签栏
        if (this.commonData.multiple_banner_list == null || this.commonData.multiple_banner_list.size() <= 0) {
            setUserVisible(true);
        }

        if (timeAxisTabsValid) {
            // Tabs are rebuilt and a new alarm scheduled only on the first non-empty load or when
            // the data manager reports a changed date list. This keeps an unchanged reload from
            // resetting the selection.
            if (currentDateCount == 0 || presenter.getDataManager().hasDateListChanged()) {
                LogUtils.debug("FlashSaleMainFragment", "ready update time");
                dateCount = this.commonData.date_list.size();
                refreshTimeAxis();
                scheduleRefreshAlarm();
            }
        } else {
            // An empty session list resets the count and shows the error state, which is either no
            // data or no network.
            dateCount = 0;
            setLoadingState(true, true);
        }
    }

    @Override
    public void onCommonDataLoaded(Object object) {
        // The presenter passes an untyped object, which is cast to the common data model here.
        applyCommonData((FlashSaleCommonDataModel) object);
    }

    @Override
    public void onListDataLoaded(Object object) {
        applyListData((FlashSaleListDataModel) object);
    }

    @Override
    public void onHeadDataLoaded(Object object) {
        updateHeadImage((FlashSaleCommonDataModel) object);
    }

    /**
     * 更新头部标题图
     */
    public void updateHeadImage(FlashSaleCommonDataModel data) {
        // A title image takes priority and hides the text title. Otherwise a text title is shown
        // and the image is hidden. With neither, nothing changes. Both views are null unless the
        // custom title bar was set up.
        if (!StringUtils.isNull(data.head_image)) {
            //当标题图存在时
            if (titleImageView != null) {
                ImageLoadParams params = new ImageLoadParams();
                params.placeholder = R.color.bg_transparent;
                params.failholder = R.drawable.bg_transparent;
                params.retryholder = R.drawable.bg_transparent;
                params.scaleType = ImageView.ScaleType.FIT_CENTER;
                // GIF URLs are loaded as animated images.
                if (GifUtil.isGif(data.head_image)) {
                    params.animated = true;
                }
                ImageLoader.getInstance().displayImage(getContext(), titleImageView, data.head_image, params, null);
                ViewUtil.setVisible(titleTextView, false);
            }
        } else if (!StringUtils.isNull(data.head_title)) {
            //只有标题文字时
            if (titleTextView != null) {
                titleTextView.setText(data.head_title);
                ViewUtil.setVisible(titleImageView, false);
            }
        }
    }

    /**
     * 更新列表数据
     *
     * @param listData 数据列表
     */
    public void applyListData(FlashSaleListDataModel listData) {
        this.listData = listData;
        ensureModels();
        // Storing the returned page makes the next load-more request the following page.
        currentPage = this.listData.page;
    }

    /**
     * 切换到事件指定的场次页面
     *
     * @param event 事件
     */
    public void onEventMainThread(SwitchFlashSaleTimePageEvent event) {
        if (event != null && null != timeTabLayout && timeTabLayout.getTabCount() > 0
                && null != viewPager) {
            // The requested position is clamped, and an out-of-range value falls back to the first
            // session.
            final int tabCount = timeTabLayout.getTabCount();
            int pos = event.position;
            if (pos < 0 || pos >= tabCount) {
                pos = 0;
            }

            // The loop stops at pos, so it selects pos in the inline tabs, in the sticky tabs when
            // they are that long, and in the pager.
            for (int i = 0; i < tabCount; i++) {
                if (i == pos) {
                    timeTabLayout.getTabAt(i).select();
                    if (stickyTabLayout.getTabCount() > 0 && i < stickyTabLayout.getTabCount()) {
                        stickyTabLayout.getTabAt(i).select();
                    }
                    viewPager.setCurrentItem(i, true);
                    break;
                }
            }
        }
    }

    /**
     * 收到刷新场次的事件后重新请求数据
     *
     * @param event 事件
     */
    public void onEventMainThread(RefreshFlashSaleTimeEvent event) {
        // Events that arrive before the adapter and presenter exist are ignored, because
        // requestTimeData needs the presenter.
        if (event != null && null != timesAdapter && null != presenter) {
            LogUtils.debug("FlashSaleMainFragment", "onEventMainThread req data ");
            requestTimeData(false, false);
        }
    }

    @Override
    public void onFetchFinished() {
        if (pullToRefreshLayout != null) {
            // Called back by the current goods list, which was set as fetch listener in
            // switchGoodsFragment, to close the pull header.
            pullToRefreshLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadFailed() {
        if (pullToRefreshLayout != null) {
            // A failed load also closes the pull header, so it never stays open.
            pullToRefreshLayout.refreshComplete();
        }
    }

    /**
     * 确保数据源存在
     */
    private void ensureModels() {
        // Lazily creates empty models so the other methods can read commonData and listData
        // without null checks.
        if (commonData == null) {
            commonData = new FlashSaleCommonDataModel();
        }

        if (listData == null) {
            listData = new FlashSaleListDataModel();
        }
    }
}
