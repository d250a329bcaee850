/*
 * Builds an abstract home page as one pull-to-refresh list. The list holds a subclass header, a
 * module RecyclerView driven by homeAdapter, a community list of talks in newsAdapter, and ads
 * that CRController injects into both. initView builds the header, adapters and list, then
 * schedules the first home refresh and talk load on mainHandler. Results arrive through EventBus
 * onEventMainThread handlers, which update the adapters and request ads. While another main tab is
 * showing, the handlers set pending flags instead, and MainTabChangedEvent replays that work. The
 * scroll listener tracks the community tag against the top bar, posts LocationPosition ratios and
 * collapses the header once the fourth item is first; subclasses supply the header, animations,
 * position changes and day offsets.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.event.NewsHomeSelectedEvent;
import com.quavolix.news.ui.news_home.constant.NewsDataSaveHelper;
import com.quavolix.news.ui.news_home.controler.HomeRecommendCacheController;
import com.quavolix.news.ui.news_home.controler.NewsHomeCommendController;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.event.HomeRemoveNotifyEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeGetCommunityCacheEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeLoadRecommendTopicEvent;
import com.quavolix.news.ui.news_home.event.NewsHomeTabRefreshEvent;
import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.pregnancy.PregnancyNewsHomeAdapter;
import com.oblatia.app.common.event.NightModeChangeEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.ThreeWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackValueListener;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.pregnancy.data.HomeDataRequestParam;
import com.oblatia.pregnancy.data.IHomeData;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeFragmentController;
import com.oblatia.pregnancy.home.event.HomeFragmentADEvent;
import com.oblatia.pregnancy.home.event.HomeFragmentEvent;
import com.oblatia.pregnancy.home.event.HomeMediaEvent;
import com.oblatia.pregnancy.home.event.HomeNewsEvent;
import com.oblatia.pregnancy.home.event.HomeNewsTitleUpdate;
import com.oblatia.pregnancy.home.event.HomePagerAdapterEvent;
import com.oblatia.pregnancy.home.event.LocationPosition;
import com.oblatia.pregnancy.home.event.MainTabChangedEvent;
import com.oblatia.pregnancy.home.event.ViewScrollEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.pregnancy.home.widget.CircleRefreshView;
import com.oblatia.pregnancy.home.widget.FloatMsgView;
import com.oblatia.pregnancy.home.widget.HomeNewsFooter;
import com.oblatia.pregnancy.home.widget.im.HRecyclerView;
import com.oblatia.pregnancy.home.widget.pullListview.PullToMiddleRefreshListView;
import com.oblatia.pregnancy.home.widget.pullListview.RefreshView;
import com.oblatia.pregnancy.tools.controller.PregnancyHomeStatisticsController;
import com.oblatia.pregnancy.tools.event.NetworkChangeEvent;
import com.oblatia.pregnancy.tools.event.TimeChangeEvent;
import com.oblatia.pregnancy.tools.event.VoteRefreshEvent;
import com.oblatia.pregnancy.tools.utils.WheelTimeSelected;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 主页Fragment
 */
public abstract class BaseHomePageFragment extends PregnancyHomeBaseFragment {
    /**
     * Shared list of community talks. The same instance goes to newsAdapter at construction, is
     * changed in place by appendTalks, is passed to loadTalks as the paging anchor, is cached on
     * idle scroll and is counted when the first community ad request is configured. The adapter
     * shows changes only after notifyNewsChanged.
     */
    protected List<TalkModel> talkList = new ArrayList<>();
    /**
     * Reused request parameters. resetRequestParam stamps tag -1 and the current position.
     * handlePagerAdapterEvent treats an event whose own parameters still carry tag -1 as fresh,
     * overwrites the tag with the position and then calls onPagerDataRefreshed.
     */
    protected HomeDataRequestParam requestParam = new HomeDataRequestParam();
    protected int loadState = 0;

    /**
     * Config of the home-page ad request. requestHomeAd builds it and releaseHomeAd marks it
     * destroyed and drops it. The scroll listener feeds it list states: 1 while touch-scrolling, 2
     * when idle, 3 on every scroll callback.
     */
    private CRRequestConfig homeAdConfig;
    /**
     * Adapter returned by the ad controller for the module list; getCurrentAdapter falls back to
     * homeAdapter while this is null. The lifecycle and visibility handlers toggle its list
     * visibility only when it is a FeedsRecyclerAdapter.
     */
    protected RecyclerView.Adapter currentAdapter;
    protected HomeRecyclerViewAdapter homeAdapter;
    protected PregnancyNewsHomeAdapter newsAdapter;
    protected BaseAdapter newsAdAdapter;
    /**
     * Selected day index. The back-to-today actions reset it to defaultPosition, and it is
     * compared with todayPosition modulo cycleDays. Every such modulo check is guarded by
     * cycleDays > 0, so a cycleDays of zero skips them.
     */
    protected int currentPosition;
    protected int todayPosition;
    protected int defaultPosition;
    protected int cycleDays;

    /**
     * Handler on the constructing thread's looper. It carries the delayed initial loads and
     * content loads, and onDestroyView clears all its callbacks so none of them run after the view
     * is gone.
     */
    protected Handler mainHandler = new Handler();


    protected HRecyclerView hRecyclerView;

    protected View headerView;

    private RecyclerView moduleRecyclerView;

    /**
     * First model of the beside slot from the last successful home ad response; postBesideAdShow
     * reports a SHOW for it when it is set.
     */
    private CRModel besideAdModel;

    @Inject
    HomeFragmentController mHomeFragmentController;
    /**
     * Position held before the latest switchToPosition. It decides the animation direction and is
     * then overwritten, so reportPositionStats already sees the new position.
     */
    private int lastPosition;

    protected PullToMiddleRefreshListView refreshListView;

    protected int pageIndex;

    protected CircleRefreshView circleRefreshView;

    protected boolean notShowImpression; // 曝光量尚未统计
    protected long lastDateCheckTime; // 上次校正时间

    protected int topBarHeight; // 导航条高度
    /**
     * 64dp in pixels, set in initView. Community tag offsets below the top bar that fall in [0,
     * threshold] drive the LocationPosition ratios and the auto-scroll snap.
     */
    private int newsTagThreshold; // 社区标签视距阈值
    protected Activity hostActivity;
    /**
     * Set by AppBackgroundEvent and by a FragmentVisibleEvent for any other fragment; cleared only
     * when FragmentVisibleEvent names HomeFragmentContainer. While it is set, onResume, onPause
     * and HomeFragmentADEvent leave the ad list visibility alone.
     */
    boolean isBackgrounded = false;

    protected HomeNewsFooter newsFooter; // talks列表的footer
    private FloatMsgView floatMsgView; // 悬浮消息提示

    /**
     * hideHeaderOnScroll clears this the first time item four or later is on top. That makes the
     * collapse one-shot and also stops autoScrollToNews. The ViewScrollEvent back-to-top path sets
     * it again after 200 ms.
     */
    private boolean autoScrollEnabled = true; // 自动滑动（首页）
    /**
     * Together with newsTagEventSent this is the state of updateNewsTagOffset. In-range moves post
     * only when the offset changes, and they reset the flag. Out-of-range positions post one
     * full-ratio event, then stay silent until the tag re-enters the range.
     */
    private int lastNewsTagOffset = 0; // 社区标签偏移记录
    private boolean newsTagEventSent = false; // 标签是否已发送

    /**
     * pageVisible makes updateVisibility act only on a change. The two pending flags record work
     * skipped because another main tab was current; MainTabChangedEvent for the home tab replays
     * it.
     */
    private boolean pageVisible; // 当前页可见
    private boolean pendingDataRefresh; // 延迟数据刷新
    private boolean pendingNewsRefresh; // 延迟社区刷新

    private CRRequestConfig newsAdConfig;
    /**
     * Captured once when the fragment is created; updateBackToTodayButton compares the shown day
     * against this instance.
     */
    private Calendar today = Calendar.getInstance();
    protected TextView backToTodayView;

    /**
     * While this is false and one of the first four items is on top, each scroll callback calls
     * refreshModules. It becomes true once item four or later is first, or when resetRequestParam
     * runs with network. It becomes false 800 ms after a home data event is handled.
     */
    private boolean scrolledPastTop = true; // 允许滚动
    protected ScrollCallBack scrollCallBack; // 滚动回调

    protected boolean pendingHomeTabRefresh = false; // 首页主tab切换后未执行刷新

    protected RefreshView newsRefreshView; // 社区刷新
    protected View newsHeadView; // 社区头部
    /**
     * Last value read from the controller, kept so the back-to-top path restores the community
     * head only if it was shown.
     */
    private boolean showNewsHead = false; // 是否显示社区头部
    protected View moduleView; // 模块集合View
    /**
     * Shown in rotation when a community refresh returns nothing: emptyHintIndex % 3 gives indexes
     * 0, 1, 2, 0 and so on.
     */
    private String[] emptyHints = {"暂无更新内容~", "暂无更新内容，去妈妈囤逛逛吧~", "暂无更新内容，去孕妈圈看看吧~"}; // talks空状态提示
    private int emptyHintIndex = 0; // 当前空状态提示索引

    /**
     * Subclass hook that refreshData runs 800 ms later on mainHandler.
     */
    public abstract void loadContent();


    /**
     * 延迟加载内容并通知定位到首页
     */
    @Override
    public void refreshData() {
        // The LocationPosition event is posted at once, while the content load waits 800 ms.
        // onDestroyView cancels that load if the view is destroyed first.
        super.refreshData();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadContent();
            }
        }, 800);
        EventBus.getDefault().post(new LocationPosition(1, 1.0F));
    }

    /**
     * 当夜间模式切换时调用此方法，相关逻辑可在实现方法中编写
     */
    public void onNightModeUpdate() {
    }

    @Override
    public void onAttach(Activity activity) {
        // hostActivity keeps the attached activity as the context for loading talks, building ad
        // configs and posting the time-change event.
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    protected void initView(View view) {
        titleBarCommon.setCustomTitleBar(-1);
        // Top bar height in pixels is 44dp plus the status bar. At a density of 3 with a 72 px
        // status bar that is about 132 + 72 = 204 px, the line the community tag offset is
        // measured from.
        topBarHeight = DeviceUtils.dip2px(getContext(), 44) + PregnancyHomeUtil.getStatusBarHeight(getContext());
        newsTagThreshold = DeviceUtils.dip2px(getContext(), 64);
        // Order matters here. The header must exist before initRefreshList looks up its refresh
        // layouts, homeAdapter must exist before createModuleView binds it, and
        // scheduleInitialLoads needs the injected controller.
        setupHeader();
        homeAdapter = createRecyclerAdapter();
        initRefreshList(view);
        scheduleInitialLoads();

        // The listener is attached only if the subclass has set the button by this point. Its
        // steps match HomeFragmentEvent type 11: report the click, jump to defaultPosition, sync
        // the date tab and switch without the today flag.
        if (backToTodayView != null) {
            backToTodayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(getActivity(), new AnalysisClickAgent.Param("home-hjt").withActivity(getActivity()));
                    currentPosition = defaultPosition;
                    if (hRecyclerView != null) { // 滑动日期tab（回到今天）
                        hRecyclerView.selectPosition(currentPosition);
                    }
                    switchToPosition(currentPosition, false);
                }
            });
        }
        // pageVisible starts false, so this first call starts the page animations.
        updateVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while backgrounded, so resuming does not override the visibility chosen by
        // FragmentVisibleEvent; onPause follows the same rule.
        if (currentAdapter != null && !isBackgrounded) {
            if (currentAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) currentAdapter).changeListViewVisiable(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面将不显示，结束展示广告
        if (currentAdapter != null && !isBackgrounded) {
            if (currentAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) currentAdapter).changeListViewVisiable(false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Animations stop here and restart through FragmentVisibleEvent or the next initView.
        updateVisibility(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases module resources, cancels every delayed runnable on mainHandler and marks the
        // home ad config destroyed, so a late ad callback skips its adapter refresh.
        homeAdapter.releaseModules();
        mainHandler.removeCallbacksAndMessages(null);
        releaseHomeAd();
    }

    // 广告浏览量处理(当前页相关方法)
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && notShowImpression) { // 当前页为可显示状态，且曝光量未统计，准备统计
            postBesideAdShow();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.cp_home_recyclerview;
    }

    /**
     * 用于暂停与恢复可见页面的动画
     */
    private void setFragmentPaused(boolean paused) {
        // Pausing maps onto updateVisibility, which ignores a repeated call with the same state.
        if (paused) {
            updateVisibility(false);
        } else {
            updateVisibility(true);
        }
    }

    private void updateVisibility(boolean visible) {
        if (pageVisible != visible) {
            pageVisible = visible;
            if (pageVisible) {
                startPageAnimations();
            } else {
                stopPageAnimations();
            }
        }
    }

    //开始页面上的动画
    protected abstract void startPageAnimations();

    //停止页面上的动画
    protected abstract void stopPageAnimations();


    /**
     * 当CRController加载完数据时的回调
     *
     * @param crModelMap
     */
    protected void onCrDataLoaded(HashMap<Integer, List<CRModel>> crModelMap) {
    }

    // 创建并绑定头部View
    private void setupHeader() {
        headerView = createHeaderView();
        bindHeaderView(headerView);
    }


    // 初始化下拉刷新列表
    private void initRefreshList(View contentView) {
        // Builds the list in this order: the circle refresh view from the header, the header, the
        // talks footer, the listeners, the module header and then the community adapter. The
        // community head and its refresh view are appended later by the first non-empty talks
        // result, after the module header.
        floatMsgView = (FloatMsgView) contentView.findViewById(R.id.float_msg);
        refreshListView = (PullToMiddleRefreshListView) contentView.findViewById(R.id.refreshListView);

        LinearLayout circle = (LinearLayout) headerView.findViewById(R.id.circleRefreshView);
        RelativeLayout zoom = (RelativeLayout) headerView.findViewById(R.id.zoomView);
        // Wraps the header's circle and zoom layouts and serves as the pull indicator until the
        // header collapses. hideHeaderOnScroll swaps in newsRefreshView, and the back-to-top path
        // swaps this one back.
        circleRefreshView = new CircleRefreshView(getContext(), circle, zoom);
        refreshListView.setRefreshView(circleRefreshView);
        refreshListView.addHeaderView(headerView);

        newsFooter = new HomeNewsFooter(getActivity());
        refreshListView.addFooterView(newsFooter);
        refreshListView.setOnRefreshListener(new PullToMiddleRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                if (HomeFragmentContainer.currentMode == 3) {
                    mHomeFragmentController.loadTalks(hostActivity, "pull", null);
                } else {
                    refreshHomeData(true);
                }
            }
        });
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The footer state is set to 0 before a page load and back to 1 or 2 when talks
                // arrive, so a nonzero state means no page load is in flight. The last visible
                // position equals getCount() - 1 only when the footer itself is on screen.
                if (scrollState == SCROLL_STATE_IDLE) { // 停止
                    EventBus.getDefault().post("ad_stop_scroll");
                    // 滑到底部时加载下一页
                    if (newsFooter != null && newsFooter.getCurrentState() != 0) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            newsFooter.setState(0);
                            mHomeFragmentController.loadTalks(hostActivity, "push", talkList);
                        }
                    }
                }
                // Ad SDK calls sit in a try block: an exception is printed and the rest of the
                // listener still runs.
                try {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (homeAdConfig != null) {
                            homeAdConfig.setListViewStatus(2);
                        }
                        if (newsAdConfig != null) {
                            newsAdConfig.setListViewStatus(2);
                        }
                    }
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        if (homeAdConfig != null) {
                            homeAdConfig.setListViewStatus(1);
                        }
                        if (newsAdConfig != null) {
                            newsAdConfig.setListViewStatus(1);
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                // The callback sees the scroll state after the ad configs have been updated.
                if (scrollCallBack != null) {
                    scrollCallBack.onListStateChanged(view, scrollState);
                }

                // On idle the list may first snap to the community tag, then the visible web items
                // of talkList are cached.
                if (scrollState == SCROLL_STATE_IDLE) { // 静止（手指抬起来以及惯性结束）
                    autoScrollToNews(view); // 自动滑动到社区
                }
                if (scrollState == SCROLL_STATE_IDLE) { // 缓存可见条目
                    HomeRecommendCacheController.getInstance().cacheVisibleWebItems(refreshListView, true,
                            talkList, "推荐", newsAdapter, 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll frame: tag offset events and a possible header collapse, ad
                // state 3, the callback, a module redraw and ad exposure counting.
                hideHeaderOnScroll(view, firstVisibleItem); // 滑动中隐藏头部信息
                if (homeAdConfig != null) {
                    homeAdConfig.setListViewStatus(3);
                }
                if (newsAdConfig != null) {
                    newsAdConfig.setListViewStatus(3);
                }
                if (scrollCallBack != null) {
                    scrollCallBack.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Example: first item 5 sets the flag. Scrolling back so item 2 is first does not
                // refresh the modules until a home data event clears the flag 800 ms after it is
                // handled.
                if (firstVisibleItem >= 4) {
                    scrolledPastTop = true;
                }
                if (firstVisibleItem < 4 && homeAdapter != null && !scrolledPastTop) {
                    homeAdapter.refreshModules(); // 头部绘制重新恢复
                }
                if (currentAdapter instanceof FeedsRecyclerAdapter) { // 滚动过程中进行广告曝光统计
                    ((FeedsRecyclerAdapter) currentAdapter).adStatistics();
                }
            }
        });
        moduleView = createModuleView();
        refreshListView.addHeaderView(moduleView);
        initNewsAdapter();
    }

    // 自动滑动到社区
    private void autoScrollToNews(AbsListView view) {
        // Snaps only when the tag sits just below the bar. Example: topBarHeight 204, threshold
        // 192 and a tag top of 300 give a distance of 96. The list scrolls 99 px over 1000 ms and
        // the tag ends at 201, just above the bar. At a distance of 0 or 192 nothing moves.
        if (autoScrollEnabled) {
            View tag = view.findViewById(R.id.newsTag);
            if (tag != null) {
                int[] coords = new int[2];
                tag.getLocationOnScreen(coords);
                int distance = coords[1] - topBarHeight; // 标签距导航条的偏移量
                if (distance > 0 && distance < newsTagThreshold) { // 偏移量（0，阈值）区间才能触发
                    refreshListView.smoothScrollBy(distance + 3, 1000); // 额外多滑3像素
                }
            }
        }
    }

    // 滚动时将头部隐藏
    private void hideHeaderOnScroll(AbsListView view, int firstVisibleItem) {
        // newsHeadView is non-null here because initNewsAdapter inflates it during initView. The
        // indicator swap happens only once the community refresh view has been added by a talks
        // result.
        updateNewsTagOffset(view); // 更新社区标签偏移量
        if (firstVisibleItem >= 4 && autoScrollEnabled) { // 第4个以上item可见，标志着已经完成上滑
            autoScrollEnabled = false;
            PregnancyHomeStatisticsController.getInstance().postModuleShow(27);

            // 隐藏不需要的头部信息
            headerView.findViewById(R.id.baselayout_vg_root).setVisibility(View.GONE);
            headerView.findViewById(R.id.shadow_bg).setVisibility(View.GONE);
            headerView.findViewById(R.id.zoomView).setVisibility(View.GONE);
            moduleView.findViewById(R.id.moduleRecyclerView).setVisibility(View.GONE);
            newsHeadView.findViewById(R.id.rlNewsHeadRoot).setVisibility(View.GONE);

            if (newsRefreshView != null) {
                newsRefreshView.setVisibility(View.VISIBLE);
                refreshListView.setRefreshView(newsRefreshView);
            }
            EventBus.getDefault().post(new LocationPosition(3, 1.0F));
            floatMsgView.hide();
        }
    }

    // 更新社区标签偏移量
    private void updateNewsTagOffset(AbsListView view) {
        // Example with threshold 192: moving from a last offset of 120 to 96 means the tag went
        // up, so 1 - 96/192 = 0.5 is posted with 3. Moving from 96 to 144 means it went down, so
        // 144/192 = 0.75 is posted with 1. A screen top of 0 is ignored, and because
        // lastNewsTagOffset starts at 0, an offset of exactly 0 on the first call posts nothing.
        View tag = view.findViewById(R.id.newsTag);
        if (tag != null) {
            int[] coords = new int[2];
            tag.getLocationOnScreen(coords);
            int tagTop = coords[1];
            if (tagTop != 0) {
                int offset = tagTop - topBarHeight; // 标签距导航条的偏移量
                if (offset >= 0 && offset <= newsTagThreshold) { // 偏移量在[0，阈值]区间，发送位置
                    if (lastNewsTagOffset != offset) { // 必须偏移量有变化才发送
                        if (lastNewsTagOffset >= offset) { // 偏移量变小（往上滑）
                            float ratio = 1.0f - (offset * 1.0f) / newsTagThreshold;
                            newsTagEventSent = false;
                            lastNewsTagOffset = offset;
                            EventBus.getDefault().post(new LocationPosition(3, ratio));
                        } else { // 偏移量变大（往下拉）
                            float ratio = (offset * 1.0f) / newsTagThreshold;
                            newsTagEventSent = false;
                            lastNewsTagOffset = offset;
                            EventBus.getDefault().post(new LocationPosition(1, ratio));
                        }
                    }
                } else if (offset < 0 && !newsTagEventSent) { // 标签已越过导航条
                    newsTagEventSent = true;
                    lastNewsTagOffset = offset;
                    EventBus.getDefault().post(new LocationPosition(3, 1.0F));
                } else if (offset > newsTagThreshold && !newsTagEventSent) { // 标签超出阈值范围
                    newsTagEventSent = true;
                    lastNewsTagOffset = offset;
                    EventBus.getDefault().post(new LocationPosition(1, 1.0F));
                }
            }
        }
    }

    // 初始化社区Adapter
    private void initNewsAdapter() {
        // The community adapter reads talkList directly and becomes the list's base adapter. Its
        // click-to-refresh callback plays the news refresh animation and loads the first page of
        // talks when the animation ends; before the news refresh view exists it does nothing.
        FragmentActivity context = getActivity();
        LayoutInflater inflater = ViewFactory.from(context).getLayoutInflater();
        // 社区头部
        newsHeadView = inflater.inflate(R.layout.home_news_head, null);
        ((TextView) newsHeadView.findViewById(R.id.tvModuleName)).setText(getString(R.string.home_module_news_title));

        newsAdapter = new PregnancyNewsHomeAdapter(context, inflater, talkList, refreshListView,
                1, "推荐", null,
                new PregnancyNewsHomeAdapter.onClickToRefreshListener() {
                    @Override
                    public void onClickToRefresh() {
                        if (newsRefreshView != null) {
                            newsRefreshView.startRefresh(new RefreshView.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mHomeFragmentController.loadTalks(hostActivity, "pull", null);
                                }
                            });
                        }
                    }
                });


        // The key combines the class name, the current time and a random double, so separate
        // fragment instances get distinct adapter keys.
        String path = this.getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
        newsAdapter.setUniqueKey(path, true);


        refreshListView.setAdapter(newsAdapter);
        newsAdapter.setNewsType(1);
    }

    // 创建模块集合View
    private View createModuleView() {
        // The module list becomes a header of the outer list. homeAdapter must already exist
        // because it is bound here, and requestHomeAd later hands this same RecyclerView to the ad
        // config.
        Context context = getContext();
        View moduleView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.home_module_main_layout,null);
        moduleRecyclerView = (RecyclerView) moduleView.findViewById(R.id.moduleRecyclerView);
        moduleRecyclerView.setHasFixedSize(true);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(hostActivity);
        customLinearLayoutManager.setScrollEnabled(false);
        moduleRecyclerView.setLayoutManager(customLinearLayoutManager);
        moduleRecyclerView.setItemAnimator(new DefaultItemAnimator());
        moduleRecyclerView.setAdapter(homeAdapter);
        return moduleView;
    }

    /**
     * 创建首页顶部HeaderView
     */
    protected abstract View createHeaderView();

    /**
     * 绑定头部View，只做一次绑定
     *
     * @param headerView
     */
    protected abstract void bindHeaderView(View headerView);

    /**
     * 首页数据刷新完毕后调用
     */
    protected abstract void onDataRefreshed();

    /**
     * Receives the day offset computed by the date wheel picker.
     */
    abstract void applyDayOffset(int offset);

    protected abstract HomeRecyclerViewAdapter createRecyclerAdapter();

    protected abstract void onPositionChanged(int position);

    protected abstract void onPagerDataRefreshed(HomePagerAdapterEvent event);

    /**
     * Example: cycleDays 280 and todayPosition 300 map today to 20. A currentPosition of 20
     * refreshes at once, while 25 waits 500 ms. Talks load after 2000 ms, once the first pregnancy
     * request has been marked.
     */
    private void scheduleInitialLoads() { // 安排初始加载
        todayPosition = mHomeFragmentController.getMappedPosition(mHomeFragmentController.getIdentity());
        mainHandler.postDelayed(new Runnable() { // 界面刷新(首页)
            @Override
            public void run() {
                refreshHomeData(true);
            }
        }, (cycleDays > 0 && currentPosition != (todayPosition % cycleDays)) ? 500 : 0);

        mainHandler.postDelayed(new Runnable() { // 加载社区数据
            @Override
            public void run() {
                NewsDataSaveHelper.getInstance(getContext()).setFirstRequest("pregnancy", 1);
                mHomeFragmentController.loadTalks(hostActivity, "pull", null);
            }
        }, 2000);
    }

    // 刷新首页数据
    private void refreshHomeData(boolean pullDown) {
        // Resets the request parameters and shows a toast when offline; nothing else is requested
        // from here.
        resetRequestParam(pullDown);
        if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToastById(getContext(), R.string.no_internet);
        }
    }

    // 切换日期
    public void switchToPosition(int position, boolean isTodayEvent) {
        // Order matters: isShowAnim compares against lastPosition before it is overwritten, so 10
        // to 12 animates and 12 to 10 does not. The stats then read the new lastPosition, and the
        // subclass hook runs before the parameter reset.
        refreshListView.smoothScrollToPosition(0);//首先移动到顶部
        currentPosition = position;
        updateBackToTodayButton(currentPosition);
        boolean isShowAnim = position > lastPosition;
        lastPosition = position;
        mHomeFragmentController.savePosition(position, mHomeFragmentController.getIdentity());
        EventBus.getDefault().post(new NewsHomeSelectedEvent());
        EventBus.getDefault().post(new HomeFragmentADEvent(position, mHomeFragmentController.getIdentity(), isShowAnim));
        reportPositionStats();
        onPositionChanged(position);
        refreshHomeData(isTodayEvent);
    }

    // 统计日期滚动数据
    private void reportPositionStats() {
        // The week value is integer math on the day index. lastPosition 13 gives (13 + 1) / 7 = 2,
        // and 293 wraps by % 280 to 13 and also gives 2.
        HashMap<String, String> map = new HashMap<>();
        map.put("孕周", String.valueOf(((lastPosition % 280) + 1) / 7));
        map.put("身份", StringUtils.concat(mHomeFragmentController.getIdentity())); // 记录当前身份模式
        AnalysisClickAgent.onEventWithMap(getActivity(), "home-qhts", (Map) map);
    }

    protected void updateBackToTodayButton(int position) {
        // Identity 3 compares the birthday plus position days with today by year and day of year.
        // Identity 1 works from the cycle start, the due date minus 280 days, on a clone so the
        // controller's due date is not shifted. Any other identity hides the button.
        if (mHomeFragmentController.getIdentity() == 3) {
            Calendar current = mHomeFragmentController.getBabyBirthday();
            current.add(Calendar.DAY_OF_YEAR, position);
            if (current.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && current.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                setBackToTodayVisible(false);
            } else {
                setBackToTodayVisible(true);
            }
        } else if (mHomeFragmentController.getIdentity() == 1) {
            Calendar calendar = mHomeFragmentController.getDueDate();
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            calendar = (Calendar) calendar.clone();
            calendar.add(Calendar.DAY_OF_YEAR, -280);
            // day counts from the cycle start to today and selects one of three rules; e counts
            // from the shown day (start plus position plus 1) to today. When day is 0, the button
            // hides only when e is -1. When day is at most cycleDays, it hides when e is 0. Later
            // days also hide it on the last position, cycleDays - 1.
            int day = DateUtils.daysBetween(calendar, today);
            calendar.add(Calendar.DAY_OF_YEAR, position + 1);
            int e = DateUtils.daysBetween(calendar, today);
            if (mHomeFragmentController.getIdentity() == 1) {
                if (day == 0) {
                    setBackToTodayVisible(e != -1);
                } else if (day < cycleDays + 1) {
                    setBackToTodayVisible(e != 0);
                } else {
                    if (position == cycleDays - 1) {
                        setBackToTodayVisible(false);
                    } else {
                        setBackToTodayVisible(e != 0);
                    }
                }
            } else {
                setBackToTodayVisible(false);
            }
        } else {
            setBackToTodayVisible(false);
        }
    }

    protected void resetRequestParam(boolean gdtFree) {
        // Skipped before initView has built the list and header. Also skipped when
        // checkDateChanged detects a new day, which has just posted a TimeChangeEvent instead.
        if (refreshListView == null || headerView == null || checkDateChanged()) {
            return;
        }
        requestParam.setTag(-1);
        requestParam.setPosition(currentPosition);
        if (NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            scrolledPastTop = true;
        }
    }

    /**
     * Besides showing or hiding the button, the state is reported to the controller.
     */
    private void setBackToTodayVisible(boolean visible) {
        if (visible) {
            backToTodayView.setVisibility(View.VISIBLE);
            backToTodayView.setText(getString(R.string.goback_to_today));
        } else {
            backToTodayView.setVisibility(View.GONE);
        }
        mHomeFragmentController.setGoTodayShown(visible);
    }

    // 检测日期是否发生变化，变化时模拟一个日期变更广播，通过EventBus发出
    protected boolean checkDateChanged() {
        // The first call only seeds the timestamp and returns false. After that, the first call on
        // a new calendar day updates the timestamp and posts one synthetic ACTION_DATE_CHANGED
        // event, so further calls that day return false.
        if (lastDateCheckTime == 0) {
            lastDateCheckTime = System.currentTimeMillis();
        }
        if (!DateUtils.isSameDay(DateUtils.toCalendar(lastDateCheckTime), DateUtils.toCalendar(System.currentTimeMillis()))) {
            lastDateCheckTime = System.currentTimeMillis();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DATE_CHANGED);
            EventBus.getDefault().post(new TimeChangeEvent(hostActivity, intent));
            return true;
        }
        return false;
    }

    protected RecyclerView.Adapter getCurrentAdapter() { // 获取当前适配器
        return currentAdapter == null ? homeAdapter : currentAdapter;
    }

    private boolean hasTopAd() { // 检查是否有顶部广告
        // The data list holds rows, and only the first item of the first row is checked; a data
        // type of 23 counts as a top ad. A null or empty list or row gives false.
        boolean result = false;
        if (homeAdapter != null) {
            List original = homeAdapter.getDataList();
            if (original != null && original.size() > 0) {
                List list = (List) original.get(0);
                if (list != null && list.size() > 0) {
                    IHomeData data = (IHomeData) list.get(0);
                    if (data != null && data.getDataType() == 23) {
                        result = true; // 有顶部广告
                    }
                }
            }
        }
        return result;
    }

    public void notifyAdapterChanged() { // 通知适配器刷新
        RecyclerView.Adapter adapter = getCurrentAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void notifyNewsChanged() { // 通知社区刷新
        BaseAdapter adapter = getActiveNewsAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 加载社区广告
    private void loadNewsAds(boolean first, int offset) {
        // LOAD_MORE is a single enum constant, so its loadOffset is shared state. Each call
        // overwrites it, and loadNewsAdByType reads it straight away.
        if (first) { // 首次
            loadNewsAdByType(LoadNewsAd.LOAD_FIRST);
        } else {
            LoadNewsAd innerTypeTmp = LoadNewsAd.LOAD_MORE; // 分页
            innerTypeTmp.loadOffset = offset;
            loadNewsAdByType(innerTypeTmp);
        }
    }

    // 请求首页广告
    private void requestHomeAd() {
        // Registers the page for refresh under this fragment's hashCode, which also serves as the
        // local stock key, then builds the config around the module list and homeAdapter.
        CRController.getInstance().addPageRefresh(CR_ID.PREGNANCY_HOME.value(), hashCode());
        homeAdConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                        .withCr_id(CR_ID.PREGNANCY_HOME)
                        .withTag(currentPosition)
                        .withYbb4HomeNew(true)
                        .withMode(BeanManager.getInstance().getUserIdentify(hostActivity.getApplicationContext()))
                        .withLocalKucunKey(hashCode())
                        .withOnCRClickListener(new OnCRClickListener() {
                            @Override
                            public void onClick(CRModel item) {
                                // If interceptJump returns true the click ends there; otherwise
                                // the jump goes through the stub with the hbanner source.
                                if (ViewUtil.interceptJump(getActivity(), item)) {
                                } else {
                                    ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).handleADJump(hostActivity, item, "hbanner");
                                }
                            }
                        })
                        .build());
        if (mHomeFragmentController != null) {
            homeAdConfig.setEnableBesideAD(mHomeFragmentController.isBesideAdEnabled());// 是否显示右下角广告
        }
        homeAdConfig.setLayoutInflater(hostActivity, ViewFactory.from(hostActivity).getLayoutInflater());
        homeAdConfig.setAutoNeedStatistics(false);
        homeAdConfig.setRecyclerAndAdapter(moduleRecyclerView, homeAdapter);
        boolean hasTopAd = hasTopAd();
        homeAdConfig.setEnablePregnancyHomeTop(hasTopAd, homeAdapter.getItemCount(), true);
        homeAdConfig.setHomeAdStyle(0, false, true);
        homeAdConfig.setIsShowPregnancyHomeTopicAD(false);
        homeAdConfig.setNeedTopicAD(false);
        homeAdConfig.setIsOnlyRefreshHomeTopic(false);
        homeAdConfig.setEnableVideoAD(); // 允许视频播放
        // Days sent to the ad request are 1-based: position 0 is sent as day 1.
        if (mHomeFragmentController.getIdentity() == 1) {
            homeAdConfig.setPregday(currentPosition + 1);// 孕期模式传递pregday
        } else if (mHomeFragmentController.getIdentity() == 3) {
            homeAdConfig.setBabyday(currentPosition + 1);// 宝宝模式传递babyday
        }
        homeAdConfig.setmIsNotShowImpression(notShowImpression);

        // The returned adapter replaces currentAdapter. The callback stores the beside model and
        // hands the tools and today-suggestion models to homeAdapter.
        currentAdapter = CRController.getInstance().requestQuavolixAD(homeAdConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> crModels) {
                if (crModels != null && crModels.size() > 0) {
                    onCrDataLoaded(crModels);
                    List<CRModel> besideModels = crModels.get(CR_ID.PREGNANCY_HOME_BESIDE.value());
                    List<CRModel> toolsModels = crModels.get(CR_ID.PREGNANCY_HOME_TOOLS.value());
                    if (besideModels != null && besideModels.size() > 0) {
                        besideAdModel = besideModels.get(0); // 右下角广告
                    }

                    List<CRModel> todaySuggestionModels = crModels.get(CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value());
                    if (toolsModels != null && toolsModels.size() > 0) { // 更新tools广告
                        homeAdapter.putCrModels(CR_ID.PREGNANCY_HOME_TOOLS, toolsModels);
                    }
                    if (todaySuggestionModels != null && todaySuggestionModels.size() > 0) {// 更新tips的广告
                        homeAdapter.putCrModels(CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION, todaySuggestionModels);
                    }
                }
                // After releaseHomeAd, homeAdConfig is null or destroyed, so a late callback skips
                // the refresh.
                if (homeAdConfig != null && !homeAdConfig.isDestoryed() && homeAdapter != null) {
                    notifyAdapterChanged();
                    homeAdapter.refreshSuggest();
                }
            }

            @Override
            public void onFail(String message) {

            }

        }).getRecyclerAdapter();
        // postPopStatistics reads homeAdConfig, so it must run after the config is assigned above.
        postPopStatistics();
        homeAdapter.setRequestConfig(homeAdConfig);
    }

    // 首页广告释放
    private void releaseHomeAd() {
        // The destroyed flag is set before the page registration is removed and the field is
        // nulled.
        if (homeAdConfig != null) {
            homeAdConfig.setIsDestoryed(true);
        }
        CRController.getInstance().removePageRefreshRecyclerView(CR_ID.PREGNANCY_HOME.value(), hashCode(), moduleRecyclerView); // 释放当前页所有广告位
        homeAdConfig = null;
    }

    // 刷新首页话题广告
    private void refreshHomeTopicAd() {
        // Returns when there is no config or it refreshes only today's suggestion. Otherwise it
        // reuses the config limited to the topic position, with the beside ad turned off, and
        // replaces currentAdapter.
        if (homeAdConfig == null || homeAdConfig.isOnlyRefreshTodaySuggest()) {
            return;
        }
        try {
            CRController.getInstance().addPageAndPosRefresh(CR_ID.PREGNANCY_HOME.value(), CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value(), hashCode()); // 设置下拉刷新的pageid+posid
            homeAdConfig.setIsOnlyRefreshHomeTopic(true);
            homeAdConfig.setDisableBesideAD();
            homeAdConfig.setIsShowPregnancyHomeTopicAD(true);
            currentAdapter = CRController.getInstance().requestQuavolixAD(homeAdConfig, null).getRecyclerAdapter();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 弹窗广告库存统计
    private void postPopStatistics() {
        // Reports stock for the pop slot, using the local key of the current home config.
        CRPositionModel p = CRPositionModel.newBuilder().withPage_id(CR_ID.PREGNANCY_HOME.value())
                .withPos_id(CR_ID.PREGNANCY_HOME_POP.value())
                .withlocalKey(homeAdConfig.getLocalKucunKey())
                .withOrdinal("1")
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(p);
    }

    // 右下角广告展示统计
    private void postBesideAdShow() {
        // The flag is cleared before the checks, so each pending impression leads to one attempt
        // even if the ad conditions fail.
        notShowImpression = false;
        if (homeAdConfig != null && homeAdConfig.isEnableBesideAD() && !homeAdConfig.isOnlyRefreshTodaySuggest()) {
            CRPositionModel p = CRPositionModel.newBuilder().withPage_id(CR_ID.PREGNANCY_HOME.value())
                    .withPos_id(CR_ID.PREGNANCY_HOME_BESIDE.value())
                    .withForum_id(homeAdConfig.getForum_id())
                    .withOrdinal("1")
                    .withlocalKey(homeAdConfig.getLocalKucunKey()).build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(p);
            if (besideAdModel != null) {
                try {
                    CRController.getInstance().postStatics(besideAdModel, ACTION.SHOW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void appendTalks(List<TalkModel> talks, String title, int count) {
        // Null or empty input changes nothing, including newsTabIndex. The controller receives the
        // list before it changes. Pull results go to the front and are marked new only when older
        // talks already exist; other results are appended.
        if (talks == null || talks.isEmpty()) {
            return;
        }
        mHomeFragmentController.updateTalkList(talkList);
        if ("pull".equals(title)) {
            if (talkList.size() > 0) {
                mHomeFragmentController.markNewTalks(getContext(), talks);
            }
            talkList.addAll(0, talks);
        } else {
            talkList.addAll(talks);
        }
        newsTabIndex = count;
    }

    /**
     * Set by appendTalks from the event count. loadNewsAdByType passes it to setNewsTabInfo and
     * flags the value 4.
     */
    private int newsTabIndex;

    // 处理社区事件
    private void handleNewsEvent(HomeNewsEvent event, int count) {
        // Ads for the talks load only when the home tab is current; otherwise pendingNewsRefresh
        // defers a first-page ad load to MainTabChangedEvent. A pull title loads the first page,
        // and any other title pages with count as the offset, while appendTalks receives
        // event.count.
        if (event.talks != null && event.talks.size() > 0) {
            // 当前在首页tab时请求广告
            PregnancyHome2PregnancyStub pregnancyHome2PregnancyStub = ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class);
            if (pregnancyHome2PregnancyStub.getHomeTabKey().equals(pregnancyHome2PregnancyStub.getCurrentTabKey())) {
                pendingNewsRefresh = false;
                loadNewsAds("pull".equals(event.title), count);
            } else {
                pendingNewsRefresh = true; // 延迟刷新
            }
            if (newsAdapter != null) {
                appendTalks(event.talks, event.title, event.count);
                notifyNewsChanged();
            }
            if (newsFooter != null) {
                newsFooter.setState(1);
            }
            // 添加社区头部
            if (newsRefreshView == null) {
                refreshListView.addHeaderView(newsHeadView);
                newsRefreshView = new RefreshView(getActivity());
                newsRefreshView.setVisibility(View.GONE);
                refreshListView.addHeaderView(newsRefreshView);
            }
        } else {
            // An empty result before any talks were shown asks for cached community data; footer
            // state 2 shows the empty state.
            if (newsRefreshView == null) {
                mHomeFragmentController.requestCommunityCache(getActivity());
            }
            if (newsFooter != null) {
                newsFooter.setState(2); // 设置空状态
            }
        }
    }

    // 处理首页数据事件
    private void handlePagerAdapterEvent(HomePagerAdapterEvent event) {
        // When the home tab is current, the tab update and the home ad request run now; otherwise
        // both wait for MainTabChangedEvent.
        if (homeAdapter != null) {
            PregnancyHome2PregnancyStub pregnancyHome2PregnancyStub = ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class);
            if (pregnancyHome2PregnancyStub.getHomeTabKey().equals(pregnancyHome2PregnancyStub.getCurrentTabKey())) {
                pendingHomeTabRefresh = false;
                mHomeFragmentController.updateHomeTab();
                pendingDataRefresh = false;
                requestHomeAd();
            } else {
                pendingHomeTabRefresh = true;
                // 不在首页tab时延迟请求广告
                pendingDataRefresh = true;
            }
            onDataRefreshed();// 后续处理交给子类实现
            FileStoreProxy.setValue("home_data_has_refresh", true);
            // Data is replaced only when the event carries lists. The ad config's fixed count is
            // then set to the new item count and the stored ad models are cleared. The ad request
            // above is issued before this replacement.
            if (event.dataLists != null) {
                homeAdapter.updateData(event.dataLists, event.fromCache);
                if (homeAdConfig != null) {
                    homeAdConfig.setNotTopicFixNum(homeAdapter.getItemCount());
                }
                if (homeAdapter != null) {
                    homeAdapter.clearCrModels();
                }
            }
            notifyNewsChanged(); // 都在处理完成后通知刷新
            if (event.requestParam != null && event.requestParam.getTag() == -1) {
                event.requestParam.setTag(event.requestParam.getPosition());
                onPagerDataRefreshed(event);
            }
            mHomeFragmentController.setCurrentPosition(currentPosition);
            // Items of data type 18 are collected and handed to the controller as the tool list.
            ArrayList domesticTools = (ArrayList) homeAdapter.findDataByType(18);
            mHomeFragmentController.setToolList(domesticTools);
            homeAdapter.resetModuleExposure();
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrolledPastTop = false; // 允许头部模块恢复绘制
                }
            }, 800);
        }
    }

    // 首页数据刷新完毕
    public void onEventMainThread(final HomePagerAdapterEvent event) {
        // Events for another day are dropped, while a null requestParam is accepted. The refresh
        // indicator is finished 1000 ms after handling.
        if (event.requestParam == null || event.requestParam.getPosition() == currentPosition) {
            mHomeFragmentController.onHomeDataLoaded();
            updateNewsTitle();
            handlePagerAdapterEvent(event);

            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String tips = "刷新完成";
                    refreshListView.setRefreshComplete(tips);
                }
            }, 1000);
        }
    }

    // 更新社区标题区域
    private void updateNewsTitle() {
        // The title is posted and set only when non-empty; the head root's visibility follows the
        // controller flag.
        String title = mHomeFragmentController.getNewsTitle();
        if (!TextUtils.isEmpty(title)) {
            EventBus.getDefault().post(new HomeNewsTitleUpdate(title));
            if (newsHeadView != null) {
                ((TextView) newsHeadView.findViewById(R.id.tvModuleName)).setText(title);
            }
        }
        showNewsHead = mHomeFragmentController.isShowNewsHead();
        if (showNewsHead && newsHeadView != null) {
            newsHeadView.findViewById(R.id.rlNewsHeadRoot).setVisibility(View.VISIBLE);
        } else if (newsHeadView != null) {
            newsHeadView.findViewById(R.id.rlNewsHeadRoot).setVisibility(View.GONE);
        }
    }

    /**
     * 夜间模式更新后通知adapter去进行更新
     *
     * @param event
     */
    public void onEventMainThread(NightModeChangeEvent event) {
        onNightModeUpdate();//子类实现
        notifyAdapterChanged();
    }

    // 推荐话题加载完成
    public void onEventMainThread(final NewsHomeLoadRecommendTopicEvent event) {
        // A non-null list is wrapped as a push event with count 1, so talks are appended. Ads page
        // with the list size as offset: 10 talks give LOAD_MORE with loadOffset 10, but only when
        // the home tab is current. An empty list falls into the empty branch of handleNewsEvent.
        RecommendTopicResponeModel object = event.model;
        if (object != null) {
            if (null != object.list) {
                // talks列表请求成功，但可能尚无数据
                handleNewsEvent(new HomeNewsEvent("push", object.list, 1),
                        event != null ? (object.list != null ? object.list.size() : 0) : 0);
                refreshListView.setRefreshComplete("刷新完成");
            }
        }
    }

    // 社区刷新(包含分页)
    public void onEventMainThread(HomeNewsEvent event) {
        // The completion text reports the talk count or the next empty hint. A count of 0 is
        // passed on, so a non-pull title pages ads with offset 0.
        if (event.talks != null && event.talks.size() > 0) {
            refreshListView.setRefreshComplete(StringUtils.concat("为你更新了", event.talks.size(), "条数据"));
        } else {
            refreshListView.setRefreshComplete(emptyHints[emptyHintIndex % 3]);
            emptyHintIndex++;
        }
        handleNewsEvent(event, 0);
    }

    // 获取孕妈圈缓存的数据
    public void onEventMainThread(NewsHomeGetCommunityCacheEvent event) {
        // Only classifyId 1 is handled. Cached talks are prepended like a pull, newsTabIndex
        // becomes 1 and the head is added once; an empty cache resets the request interval and
        // shows the empty footer.
        if (event.classifyId == 1) {
            if (event.model != null && event.model.list != null) {
                if (newsAdapter != null) {
                    appendTalks(event.model.list, "pull", event.classifyId);
                    notifyNewsChanged();
                }
                if (newsFooter != null) {
                    newsFooter.setState(1);
                }
                if (newsRefreshView == null) {
                    refreshListView.addHeaderView(newsHeadView);
                    newsRefreshView = new RefreshView(getActivity());
                    newsRefreshView.setVisibility(View.GONE);
                    refreshListView.addHeaderView(newsRefreshView);
                }
            } else {
                // 缓存数据为空，重置请求间隔
                HomeRecommendCacheController.getInstance().resetRequestTime(getActivity().getApplicationContext(),
                        1);
                if (newsFooter != null) {
                    newsFooter.setState(2);
                }
            }
        }
    }

    public void onEventMainThread(HomeFragmentEvent event) {
        // Type 4 refreshes when the identity is 2, todayPosition is negative, or today's day is
        // selected. For example, cycleDays 280, todayPosition 300 and currentPosition 20 match.
        // Otherwise types 4 and 7 only report a pending impression, 11 goes back to today and 12
        // opens the picker.
        if (event.type == 4 && (mHomeFragmentController.getIdentity() == 2 || todayPosition < 0 || (cycleDays > 0 && todayPosition % cycleDays == currentPosition))) {
            refreshListView.smoothScrollToPosition(0); // 自动滑到顶部
            if (HomeFragmentContainer.currentMode == 3) {
                if (newsRefreshView != null) {
                    newsRefreshView.startRefresh(new RefreshView.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mHomeFragmentController.loadTalks(hostActivity, "pull", null);
                        }
                    });
                }
            } else {
                refreshHomeData(true);
            }
            refreshListView.autoRefresh();
        } else {
            if (notShowImpression && (event.type == 4 || event.type == 7)) { // 当前页处于可显示状态，且曝光量未统计
                postBesideAdShow();
            }
            if (event.type == 11) { // 首页返回当天
                AnalysisClickAgent.onEvent(getActivity(), new AnalysisClickAgent.Param("home-hjt").withActivity(getActivity()));
                currentPosition = defaultPosition;
                if (hRecyclerView != null) { // 滑动日期tab（回到今天）
                    hRecyclerView.selectPosition(currentPosition);
                }
                switchToPosition(currentPosition, false);
            }
            if (event.type == 12) { // 显示日期选择
                showDatePicker();
            }
        }
    }

    // 显示日期选择器
    private void showDatePicker() {
        // The pregnancy range runs from the due date minus 279 to plus 14 days on clones. The baby
        // range runs from the birthday itself to a clone three years later. Any other identity
        // shows no picker.
        int pager = mHomeFragmentController.getIdentity();
        if (pager == 1) { // 孕期
            Calendar base = mHomeFragmentController.getDueDate();
            Calendar inclusiveStartDate = (Calendar) base.clone();
            inclusiveStartDate.add(Calendar.DAY_OF_YEAR, -279); // 起始时间
            Calendar inclusiveEndDate = (Calendar) base.clone();
            inclusiveEndDate.add(Calendar.DAY_OF_YEAR, 14); // 结束时间
            showDateWheelPicker(inclusiveStartDate, inclusiveEndDate, pager);
        } else if (pager == 3) { // 宝宝期
            Calendar base = mHomeFragmentController.getBabyBirthday();
            Calendar inclusiveEndDate = (Calendar) base.clone();
            inclusiveEndDate.add(Calendar.YEAR, 3); // 结束时间
            showDateWheelPicker(base, inclusiveEndDate, pager);
        }
    }

    // 显示日期滚轮选择器
    private void showDateWheelPicker(Calendar inclusiveStartDate, Calendar inclusiveEndDate, final int type) {
        ThreeWheelModel customModel = new WheelTimeSelected(inclusiveStartDate, inclusiveEndDate, "选择要跳转的年月", Calendar.getInstance())
                .bindWheelModel(new WheelTimeSelected.WheelViewChangeListener() {
                    @Override
                    public void onDateChanged(int province, int city, int county) {
                    }
                });
        final ThreeWheelDialog wheelDialog = new ThreeWheelDialog(getActivity(), R.style.antenatal_time_dialog, customModel);
        wheelDialog.setOnValueListener(new WheelCallBackValueListener() {
            @Override
            public void onValue(String... date) {
                // Wheel strings are parsed as year, month and day, and Integer.valueOf throws on
                // non-numeric text. Calendar months are zero-based, so month 3 becomes index 2.
                // For pregnancy the offset is 279 minus the days between the pick and the due
                // date; for a baby it is the days from the birthday to the pick.
                int year = Integer.valueOf(date[0]);
                int month = Integer.valueOf(date[1]);
                int day = Integer.valueOf(date[2]);
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, day);
                int offset = 0; // 偏移量
                if (type == 1) { // 孕期
                    offset = 279 - DateUtils.daysBetween(calendar, mHomeFragmentController.getDueDate());
                } else if (type == 3) { // 宝宝
                    offset = DateUtils.daysBetween(mHomeFragmentController.getBabyBirthday(), calendar);
                }
                applyDayOffset(offset);
            }
        });
        wheelDialog.show();
    }

    // 首页广告位置事件
    public void onEventMainThread(HomeFragmentADEvent event) {
        // When event.position equals the identity, event.adType becomes todayPosition. Ad list
        // visibility is restored only in the foreground.
        if (event.position == mHomeFragmentController.getIdentity()) {
            todayPosition = event.adType;
        }
        if (!isBackgrounded) { // 前台可以展示广告
            if (currentAdapter != null && currentAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) currentAdapter).changeListViewVisiable(true);
            }
        }
    }

    // 主页可见性变化
    public void onEventMainThread(FragmentVisibleEvent event) {
        // The page counts as visible only when the event names HomeFragmentContainer; any other
        // fragment name backgrounds and pauses it.
        if (HomeFragmentContainer.class.getSimpleName().equals(event.getFragmentName())) {
            isBackgrounded = false;
            setFragmentPaused(false);
            if (currentAdapter != null && currentAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) currentAdapter).changeListViewVisiable(true);
            }
        } else {
            isBackgrounded = true;
            setFragmentPaused(true);
            if (currentAdapter != null && currentAdapter instanceof FeedsRecyclerAdapter) {
                ((FeedsRecyclerAdapter) currentAdapter).changeListViewVisiable(false);
            }
        }
    }

    // 主页不可见(退后台)
    public void onEventMainThread(AppBackgroundEvent event) {
        // Only sets the flag; animations and ad visibility stay as they are until a
        // FragmentVisibleEvent arrives.
        isBackgrounded = true;
    }

    public void onEventMainThread(HomeRemoveNotifyEvent event) {
        notifyNewsChanged();
    }

    // 网络恢复后重新设置请求参数
    public void onEventMainThread(NetworkChangeEvent event) {
        if (event.connected) {
            // Runs only on reconnect, and passes false as the refresh flag.
            resetRequestParam(false);
        }
    }

    // 投票刷新
    public void onEventMainThread(VoteRefreshEvent event) {
        // The vote is applied only when currentPosition differs from the event's refreshType.
        if (currentPosition != event.refreshType) {
            homeAdapter.applyVote(event.vote);
            notifyAdapterChanged();
        }
    }

    public void onEventMainThread(MainTabChangedEvent event) { // 切换到首页Tab页
        // Replays deferred work in order: the tab update, the home ad request, then first-page
        // community ads with offset 0.
        PregnancyHome2PregnancyStub pregnancyHome2PregnancyStub =
                ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class);
        if (event.tabName.equals(pregnancyHome2PregnancyStub.getHomeTabKey())) {
            if (pendingHomeTabRefresh) {
                pendingHomeTabRefresh = false;
                mHomeFragmentController.updateHomeTab();
            }
            if (pendingDataRefresh) {
                pendingDataRefresh = false;
                requestHomeAd();
            }
            if (pendingNewsRefresh) {
                pendingNewsRefresh = false;
                loadNewsAds(true, 0);
            }
        }
    }

    public void onEventMainThread(NewsHomeTabRefreshEvent event) { // 社区刷新
        // Scrolls to the top and loads the first talks page when the animation ends. Nothing loads
        // before the community refresh view exists.
        refreshListView.smoothScrollToPosition(0);
        if (newsRefreshView != null) {
            newsRefreshView.startRefresh(new RefreshView.AnimatorUpdateListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mHomeFragmentController.loadTalks(hostActivity, "pull", null);
                }
            });
        }
    }

    // 媒体事件
    public void onEventMainThread(HomeMediaEvent event) {
        // Media changes apply only for the matching position and when old or new media is present,
        // but the adapter is notified every time.
        if (event.type == currentPosition && (event.oldMedia != null || event.newMedia != null)) {
            homeAdapter.applyMediaEvent(event);
        }
        notifyAdapterChanged();
    }


    public void onEventMainThread(ViewScrollEvent event) { // 滚动事件
        // scrollY 1 restores the header and the circle refresh view, then after 200 ms reselects
        // the top, re-enables auto scroll and shows the float message. scrollY 2 scrolls by
        // scrollX pixels over 500 ms, and other values are ignored.
        if (event.scrollY == 1) { // 回到顶部
            refreshListView.setRefreshComplete("刷新完成"); // 取消刷新动作
            refreshListView.setSelection(0);

            // 恢复头部信息
            headerView.findViewById(R.id.baselayout_vg_root).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.shadow_bg).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.zoomView).setVisibility(View.VISIBLE);
            moduleView.findViewById(R.id.moduleRecyclerView).setVisibility(View.VISIBLE);
            if (showNewsHead) { // 设置头部显示
                newsHeadView.findViewById(R.id.rlNewsHeadRoot).setVisibility(View.VISIBLE);
            }
            if (circleRefreshView != null) {
                refreshListView.setRefreshView(circleRefreshView);
            }

            refreshListView.postDelayed(new Runnable() { // 设置状态位
                @Override
                public void run() {
                    refreshListView.setSelection(0);
                    EventBus.getDefault().post(new LocationPosition(1, 1.0F));
                    autoScrollEnabled = true;
                    floatMsgView.show();
                }
            }, 200);
        } else if (event.scrollY == 2) {
            refreshListView.smoothScrollBy(event.scrollX, 500); // 相对滑动距离
        }
    }

    // 加载社区广告类型定义
    private enum LoadNewsAd {
        LOAD_FIRST, // 首次加载（第一页数据）
        LOAD_MORE; // 分页加载

        /**
         * Offset set by loadNewsAds and read only on the LOAD_MORE path.
         */
        private int loadOffset; // 加载所在位置
    }

    /**
     * Once an ad adapter exists it wraps the talks, so refreshes go to it instead of newsAdapter.
     */
    private BaseAdapter getActiveNewsAdapter() { // 获取当前使用的社区适配器
        return newsAdAdapter == null ? newsAdapter : newsAdAdapter;
    }

    /**
     * Set from getFixADCount(20) when a first load completes; a paged request needs more items
     * than this.
     */
    private int newsAdCount = 0; // 社区已展示广告数量（Item单位）

    // 根据类型加载社区广告
    private void loadNewsAdByType(LoadNewsAd type) {
        // Example: an adapter count of 45 with offset 10 gives currentCount 35. With newsAdCount
        // 20 the label is 35_20_10, and ads are requested if the long-tail start is at most 45.
        // Exceptions are swallowed, including when no first load has built newsAdConfig.
        if (type == (LoadNewsAd.LOAD_MORE)) {
            // 分页加载
            BaseAdapter adapter = getActiveNewsAdapter();
            int currentCount = 0; // 当前talks对应的加载位置
            if (adapter != null) {
                currentCount = adapter.getCount() - type.loadOffset;
            }
            if (currentCount >= 1 && currentCount > newsAdCount) {
                int offset = type.loadOffset;
                String label = currentCount + "_" + newsAdCount + "_" + offset;
                if (CRController.getInstance().getCRCacheManager().getADConfig().getLong_tail_begin() <= (currentCount + offset)) {
                    try {
                        newsAdConfig.setAppendAD(true, label);
                        newsAdConfig.setLong_tail_topic(0);
                        newsAdConfig.setRound(0);
                        newsAdAdapter = CRController.getInstance().requestQuavolixAD(newsAdConfig, null).getBaseAdapter();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // 初次加载
            int adsLabel = createRefreshKey(); // 广告刷新KEY
            CRController.getInstance().addPageRefresh(CR_ID.HOME.value(), adsLabel); // 设定下拉刷新
            int lastRecordViewPosition = NewsHomeCommendController.getHttpHelper2().getLastRecordPosition(talkList);
            // The offset is 1 when a record position exists, so 30 talks give a long-tail count of
            // 29.
            int offset = (lastRecordViewPosition > 0) ? 1 : 0;

            newsAdConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                            .withCr_id(CR_ID.HOME)
                            .withAd_pos(CR_ID.HOME)
                            .withLocalKucunKey(adsLabel)
                            .withOnCRClickListener(new OnCRClickListener() {
                                        @Override
                                        public void onClick(CRModel item) {
                                            if (ViewUtil.interceptJump(getActivity(), item)) {
                                            } else {
                                                ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class).handleADJump(hostActivity, item, "");
                                            }
                                        }
                                    }
                            )
                            .build());

            newsAdConfig.setLayoutInflater(getActivity(), ViewFactory.from(getActivity()).getLayoutInflater());
            newsAdConfig.setHomeAdStyle(NewsDataSaveHelper.getInstance(getActivity().getApplicationContext()).getShowStyle(), NewsHomeDoorController.getInstance().getHomeImageType(getActivity()) == 2, NewsDataSaveHelper.getInstance(getActivity()).getFeedbackButton() != 0);
            newsAdConfig.setNewsTabInfo(newsTabIndex, 0, newsTabIndex == 4);
            newsAdConfig.setIsShowIcon(false);
            newsAdConfig.setListAndAdapter(refreshListView, newsAdapter);
            newsAdConfig.setLong_tail_topic(talkList.size() - offset);
            newsAdConfig.setLastRecordViewPosition(lastRecordViewPosition);

            newsAdConfig.setEnableVideoAD();
            newsAdConfig.setEnableHomeAD();
            newsAdAdapter = CRController.getInstance().requestQuavolixAD(newsAdConfig, new OnCrListener() {
                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> crModels) {
                    if (newsAdAdapter instanceof FeedsAdapter) {
                        newsAdCount = ((FeedsAdapter) newsAdAdapter).getFixADCount(20);
                    }
                }

                @Override
                public void onFail(String message) {

                }
            }).getBaseAdapter();
            if (newsAdAdapter instanceof FeedsAdapter) {
                ((FeedsAdapter) newsAdAdapter).onlyShowAdIfHasData();
            }
        }
    }

    /**
     * Adds 111111111 to hashCode to keep the community ad key apart from the home key, which uses
     * hashCode alone; int addition wraps when hashCode is near Integer.MAX_VALUE.
     */
    private int createRefreshKey() {
        return hashCode() + 111111111;
    }

    /**
     * Receives scroll events from the list listener after the ad list states have been updated.
     */
    public interface ScrollCallBack {
        void onListStateChanged(AbsListView view, int scrollState);

        void onListScrolled(AbsListView view, int firstVisibleItem,
                            int visibleItemCount, int totalItemCount);
    }
}
