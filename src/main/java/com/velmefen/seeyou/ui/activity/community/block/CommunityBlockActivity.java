/*
 * Runs the screen for one community block: a header with block info, join and check-in controls,
 * pinned topics and expert ranks, above a paged topic list with three tabs. Loading is a chain of
 * bus events. A cached block and list is shown first, then fresh block info arrives, then the
 * first page for the current tab, and after that ads are requested and merged into the header and
 * the list. The block-info, cache and topic-list handlers drop replies whose request time differs
 * from the one stamped in onCreate. Switching tabs swaps feedList and headerTopics with per-tab
 * caches, while the loadingInProgress and hasMoreData flags keep page requests from being sent
 * twice.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.controller.BlockTopicListController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.dialog.SignAddScoreToast;
import com.velmefen.seeyou.ui.activity.community.event.BlockAddEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockCloseEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockRemoveEvent;
import com.velmefen.seeyou.ui.activity.community.event.BlockTopicListCacheEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.ForumCheckInEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetBlockInfoEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.NotifyListViewDataChangedEvent;
import com.velmefen.seeyou.ui.activity.community.event.PublishTopicSuccessEvent;
import com.velmefen.seeyou.ui.activity.community.event.SetHospitalEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivity;
import com.velmefen.seeyou.ui.activity.community.publish.PublishTopicActivityParams;
import com.velmefen.seeyou.ui.activity.community.rank.RankFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.velmefen.seeyou.ui.activity.community.search.SearchCircleWithinActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.ui.BlockDetailActivity;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.ModuleEvent;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.period.base.activity.PeriodBaseActivity;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title bar and the header views. As an ExtendOperationListener
 * it is registered in onCreate and unregistered in onDestroy, so operation broadcasts reach it
 * only while the screen exists.
 */
public class CommunityBlockActivity extends PeriodBaseActivity implements View.OnClickListener, ExtendOperationListener {

    /**
     * Order and filter values sent with every topic-list request; ORDER_BY_PUBLISH is also
     * compared with the block's order_by to choose the starting tab when none was passed in.
     */
    public static final String ORDER_BY_PUBLISH = "publish_date_desc";
    public static final String ORDER_BY_REVIEW = "reviewed_date_desc";
    public static final String FILTER_NONE = "";
    public static final String FILTER_ELITE = "elite";
    // ===== Extras =====
    private static final String EXTRA_BLOCK_ID = "block_id";
    /**
     * Topic id passed to the first All-tab load; loadTopics clears it for the other tabs and
     * handleTopicList clears it after any reply, so it is used at most once per page load.
     */
    private static final String EXTRA_PRIORITY_TOPIC_ID = "priority_topic_id";
    private static final String EXTRA_FIRST_TAB = "first_tab";
    // 距列表末尾还剩多少条时预加载下一页
    private static final int PREFETCH_THRESHOLD = 8;
    /**
     * Tag used by every LogUtils call in this screen.
     */
    private String logTag = "CommunityBlockActivity";
    private LoaderImageView blockIcon;
    private TextView myHospitalIconText;

    // ===== Rank layout container =====
    private RelativeLayout rankModeLayout;
    private LinearLayout rankListLayout;
    private LinearLayout specialPerformanceLayout;
    // ===== 底部 loading view =====
    private View footerView;
    // ===== Loading 和 刷新view =====
    private LoadingView loadingView;
    // ===== 顶部menu容器 =====
    private RelativeLayout menuContainer;
    private LinearLayout menuBackground;
    private LinearLayout menuLayout;
    // ===== Block info header 容器 =====
    private LinearLayout headerTopLayout;
    private ImageView rankIcon;

    // 标题栏右侧发布按钮
    private ImageView rightImage;
    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView titleArrow;

    // ===== Feed list =====
    private PullToRefreshListView pullListView;
    private ListView listView;
    private BaseAdapter adapter;
    private TopicListAdapter topicAdapter;
    /**
     * Per-tab first visible list position and the pixel top of that first child, written by
     * saveScrollPosition just before the menu switches away from a tab and read back by
     * restoreScrollPosition when cached data is shown again.
     */
    private int allTabFirstPosition;
    private int eliteTabFirstPosition;
    private int newTabFirstPosition;
    private int allTabFirstOffset;
    private int eliteTabFirstOffset;
    private int newTabFirstOffset;

    // 记录上次触摸的Y坐标，控制AKey回顶按钮显隐
    private float lastTouchY;

    /**
     * 广告配置
     */
    private CRRequestConfig adRequestConfig;

    private ImageView addBlockIcon;
    private TextView signBlockText;
    private ImageView rightArrowIcon;

    // ===== Block info display =====
    private TextView typeNameText;
    private TextView typeIntroText;
    /**
     * Read from the intent; 0 when the extra is absent.
     */
    private int priorityTopicId;
    private Tab firstTab;
    /**
     * Stays -1 until readIntent runs; it becomes 0 if the intent carries no block id and no
     * numeric groupID.
     */
    public int mBlockId = -1;

    /**
     * Set by requestTopicList and loadTopics and cleared by resetLoadingFlag or by a tab switch;
     * while set, requestTopicList and the scroll-to-bottom page load do nothing.
     */
    private boolean loadingInProgress = false;
    /**
     * Set when a check-in request is sent and cleared only by the matching ForumCheckInEvent or
     * onDestroy, so taps while a request is pending are ignored by onCheckInClick.
     */
    private boolean checkingIn = false;
    /**
     * Set in finish(); the delayed ad load, the prefetch callback and the unread-dot update check
     * it so they do not run on a closing screen.
     */
    boolean finishing = false;
    /**
     * Holds a Tab code (0, 2 or 4), which is also the index of that tab's row inside menuLayout.
     */
    private int currentTab = Tab.TAB_ALL.value();//记录当前在第几个Tab

    /**
     * 请求时间，只处理与这个时间匹配的请求返回的数据
     */
    private long requestTime;

    /**
     * 上下文
     */
    private Activity activity;

    // 圈子详情model
    private BlockModel blockModel = new BlockModel();

    // Tag列表，用于搜索
    public final List<BlockMarkModel> mTags = new ArrayList<>();

    /**
     * Top-slot ad models sorted by ordinal in loadAds; insertTopAds uses them to put ads back into
     * the All tab's header when that tab is restored from cache.
     */
    private List<CRModel> topAdModels = new ArrayList<>();
    private SignAddScoreToast signToast; // 签到成功后的加分提示
    private CRModel signAdModel; //  签到广告
    // ===== Data models =====
    private List<CommunityFeedModel> feedList = new ArrayList<>();
    /**
     * Pinned topics currently drawn in headerTopLayout, in order; it is final and is cleared and
     * refilled in place whenever the tab, cache or ads change.
     */
    private final List<TopicModel> headerTopics = new ArrayList<>();
    /**
     * Per-tab caches filled by handleTopicList and copied into feedList and headerTopics when the
     * menu switches back to that tab without a network request.
     */
    private List<TopicModel> allTabHeaderTopics = new ArrayList<>();
    private List<CommunityFeedModel> allTabFeeds = new ArrayList<>();
    private List<TopicModel> eliteTabHeaderTopics = new ArrayList<>();
    private List<CommunityFeedModel> eliteTabFeeds = new ArrayList<>();
    private List<TopicModel> newTabHeaderTopics = new ArrayList<>();
    private List<CommunityFeedModel> newTabFeeds = new ArrayList<>();
    /**
     * Keyed by the CR_ID position value, for example CR_ID.BLOCK_TOP.value() for the header slot
     * and CR_ID.BLOCK_SIGN.value() for the check-in ad.
     */
    private HashMap<Integer, List<CRModel>> adModelMap = new HashMap<>(); // 用于切换Tab&分页等操作时，更新头部广告
    /**
     * Keyed by header index; holds whether that header ad was visible on the last check, so a SHOW
     * statistic is posted only when it goes from not visible to visible.
     */
    private HashMap<Integer, Boolean> adShownMap = new HashMap<>(); // 顶部广告位的展位上报
    private Context appContext;
    /**
     * Lets animateHeight run the special-topic grow animation only once per screen; later rebuilds
     * of that row appear at full height at once.
     */
    private boolean headerAnimationPending = true;
    private boolean hasMoreData = false; // 是否还有数据可以加载
    private boolean needInitialTab = true; // 初始化Tab（只在第一次获取圈子详情时进行一次）
    /**
     * Tracks whether the tab menu is shown, so toggleMenu and closeMenu do not start an animation
     * twice.
     */
    private boolean menuOpen = false;

    /**
     * Opens the block with no priority topic; this is the same as passing 0.
     */
    public static void enterActivity(Context context, int blockId) {
        enterActivity(context, blockId, 0);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from an application or service context.
     * The priority topic id is read back in readIntent and used by the first All-tab load.
     */
    public static void enterActivity(Context context, int blockId, int priorityTopicId) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BLOCK_ID, blockId);
        intent.putExtra(EXTRA_PRIORITY_TOPIC_ID, priorityTopicId);
        context.startActivity(intent);
    }

    /**
     * The Tab enum is put in as a Serializable extra; applyInitialTab uses it in place of the
     * block's own order_by the first time block info arrives.
     */
    public static void enterActivity(Context context, int blockId, Tab firstTab) {
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BLOCK_ID, blockId);
        intent.putExtra(EXTRA_FIRST_TAB, firstTab);
        context.startActivity(intent);
    }

    /**
     * 通过通知进入
     */
    public static Intent getNotifyIntent(Context context, int blockId) {
        // Builds the same intent as enterActivity but does not start it, so a notification can
        // wrap it; no priority topic or first tab is set, so the defaults apply.
        Intent intent = new Intent();
        intent.setClass(context, CommunityBlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_BLOCK_ID, blockId);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不调用super，不保存状态
    }

    /**
     * This also skips super, so nothing the framework would restore is applied; the screen always
     * rebuilds from a fresh load.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        // Refreshes the unread count on every resume and resumes the ad adapter and the banner
        // rotation that onPause stops.
        super.onResume();
        try {
            // A failure here is only printed, so the rest of onResume still runs.
            loadExtraInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter != null && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).changeListViewVisiable(true);
        }
        if (adRequestConfig != null) {
            adRequestConfig.doBannerStateChange(true);
        }
    }

    /**
     * 获取未读（私信）消息
     */
    private void loadExtraInfo() {
        // The callback must receive an Object[] of exactly two entries; its first entry, an
        // Integer flag, goes to showMessageBox. Any other shape, or a cast failure, is ignored.
        // AKey visibility is recomputed afterwards because it depends on whether the message box
        // is shown.
        CommunityExtraGetter.getInstance().requestUnreadMsgCount(new CommomCallBack() {
            @Override
            public void onResult(Object object) {
                try {
                    Object[] objectAry = (Object[]) object;
                    if (objectAry != null && objectAry.length == 2) {
                        int flag = (Integer) objectAry[0];
                        showMessageBox(flag);
                        updateAKeyVisibility();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: marks the ad list adapter as not visible and pauses the banner state,
        // but only once loadAds has created them.
        super.onPause();
        if (adapter != null && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).changeListViewVisiable(false);
        }
        if (adRequestConfig != null) {
            adRequestConfig.doBannerStateChange(false);
        }
    }

    /**
     * Called on every scroll event. It posts ad SHOW statistics for header ads, and only while a
     * list header is still the first visible row. Child i of headerTopLayout is paired with
     * headerTopics.get(i). The SHOW is posted only when adShownMap already holds false for i,
     * meaning the ad was visible before, scrolled away and came back. A missing entry posts
     * nothing but records the current state.
     */
    public void scrollADStatics() {
        try {
            //将顶部广告上报展示曝光
            if (listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount() - 1
                    && adModelMap != null && adModelMap.size() > 0 && headerTopics.size() > 0) {
                int childCount = headerTopLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TopicModel topicModel = headerTopics.get(i);
                    if (topicModel.crModel != null) {
                        View headerTopView = headerTopLayout.getChildAt(i);
                        boolean isVisible = ViewUtilController.isViewVisibleOnScreen(headerTopView, this);
                        if (isVisible && adShownMap.get(i) != null && !adShownMap.get(i)) {
                            topicModel.crModel.forum_id = mBlockId;
                            CRController.getInstance().postStatics(topicModel.crModel, ACTION.SHOW);
                        }
                        // Stored after every check, so the next scroll sees the current visibility
                        // and a still-visible ad is not reported again.
                        adShownMap.put(i, isVisible);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_community_block;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: requestTime is stamped before any request so the event handlers can match
        // replies to it, readIntent fills mBlockId before it is recorded as visited, and the views
        // must exist before requestTopicList touches loadingView and pullListView.
        super.onCreate(savedInstanceState);
        this.activity = this;
        requestTime = System.currentTimeMillis();
        ExtendOperationController.getInstance().register(this);

        readIntent();

        CommunityController.getInstance().addVisitedId(mBlockId);

        initViews();

        requestTopicList(true);
    }

    private void initViews() {
        // All setup steps share one try, so an exception in an early step skips the later ones.
        // setupListView must follow setupLoadingView and setupTitleBar because the list handlers
        // use both.
        try {
            setupTitleBar();
            initMenu();
            setupLoadingView();
            setupListView();
            setupAKeyTopView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupAKeyTopView() {
        // The AKey button uses the gentle scroll path: smooth scroll, then a jump if the list is
        // still far from the top after 200 ms.
        getAKeyTopView().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                AnalysisClickAgent.onEvent(appContext, "qzxq-zd");
                scrollToTop(false);
            }
        });
    }

    private void initMenu() {
        // The menu container starts hidden; toggleMenu shows it and closeMenu hides it again once
        // the fade-out ends.
        menuContainer = (RelativeLayout) findViewById(R.id.rl_menu_container);
        menuContainer.setVisibility(View.GONE);
        menuBackground = (LinearLayout) findViewById(R.id.ll_menu_bg);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
    }

    private void setupLoadingView() {
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // Tapping the loading or error view restarts the whole chain from the cached load, as
        // onCreate does.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTopicList(true);
            }
        });
    }

    private void setupTitleBar() {
        // The title text starts as the All label. The tab title and the publish button stay hidden
        // until showBlockHeader runs with block data, so the user cannot open the menu or publish
        // before the block is known.
        titleBarCommon.setCustomTitleBar(R.layout.layout_community_block_header);
        ImageView backButton = (ImageView) findViewById(R.id.ivLeft);
        backButton.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.ivRight);
        rightImage.setOnClickListener(this);
        rightImage.setVisibility(View.GONE);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        });
        titleLayout.setVisibility(View.GONE);
        titleArrow = (ImageView) findViewById(R.id.iv_title_arrow);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText("全部");
    }

    /**
     * Called from bindBlockModel; a null model leaves the title bar hidden.
     */
    private void showBlockHeader(BlockModel blockModel) {
        if (blockModel != null) {
            updateTabTitle();
            titleLayout.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    private void inflateHeader() {
        try {
            // The header is added to listView before setupListView calls setAdapter, which older
            // list views need. Every header field used later by bindBlockModel,
            // updateCheckInButtons and the expert methods is looked up here, so an exception
            // leaves them null.
            View view = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_community_block_list_header, null);
            headerTopLayout = (LinearLayout) view.findViewById(R.id.linearHeaderTop);
            headerTopLayout.removeAllViews();
            LinearLayout quanInfoLayout = (LinearLayout) view.findViewById(R.id.llQuanInfo);
            quanInfoLayout.setOnClickListener(this);
            blockIcon = (LoaderImageView) view.findViewById(R.id.ivIcon);
            blockIcon.setOnClickListener(this);
            myHospitalIconText = (TextView) view.findViewById(R.id.tv_my_hospital_icon);
            rightArrowIcon = (ImageView) view.findViewById(R.id.ivRightarrow);
            signBlockText = (TextView) view.findViewById(R.id.tvSignBlock);
            signBlockText.setOnClickListener(this);
            addBlockIcon = (ImageView) view.findViewById(R.id.tvAddBlock);
            addBlockIcon.setOnClickListener(this);
            typeNameText = (TextView) view.findViewById(R.id.tvTypeName);
            typeIntroText = (TextView) view.findViewById(R.id.tvTypeIntroduce);
            specialPerformanceLayout = (LinearLayout) view.findViewById(R.id.ll_special_performance);
            specialPerformanceLayout.setVisibility(View.GONE);
            rankModeLayout = (RelativeLayout) view.findViewById(R.id.rl_rank_mode);
            rankModeLayout.setOnClickListener(this);
            rankListLayout = (LinearLayout) view.findViewById(R.id.ll_rank_list);
            rankIcon = (ImageView) view.findViewById(R.id.ivRankIcon);
            RelativeLayout layoutSearch = (RelativeLayout) view.findViewById(R.id.search_bar);
            layoutSearch.setOnClickListener(this);
            listView.addHeaderView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求签到
     */
    private void requestCheckIn() {
        // Without a network the request is not sent and checkingIn stays false, so the user can
        // tap again.
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getResources().getString(R.string.network_error_no_network));
            return;
        }
        checkingIn = true;
        // The reply comes back as a ForumCheckInEvent.
        CommunityController.getInstance().postCheckin(getApplicationContext(), mBlockId);
    }

    /**
     * 签到
     */
    public void onEventMainThread(ForumCheckInEvent event) {
        // Only events whose days field equals mBlockId are handled. On success the block is marked
        // checked in and the buttons switch to the arrow. The check-in ad is shown if loadAds
        // found one; otherwise a score toast is shown. On failure a generic toast appears only
        // when the result carries no error message of its own.
        try {
            // 判断是否是本圈子的签到回调
            if (event.days == mBlockId) {
                checkingIn = false;
                HttpResult result = event.httpResult;
                if (result.isSuccess()) {
                    blockModel.is_checkin = true;
                    updateCheckInButtons();
                    if (adRequestConfig != null) {
                        // Posts the stock statistic for the check-in ad slot of this block, which
                        // uses the same local key as the page's ad config.
                        CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                                .withPage_id(CR_ID.BLOCK_HOME.value()) // 统计
                                .withPos_id(CR_ID.BLOCK_SIGN.value()) // 统计
                                .withForum_id(mBlockId) // 统计--圈子ID
                                .withOrdinal("1") // 统计
                                .withlocalKey(adRequestConfig.getLocalKucunKey())
                                .build();
                        CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
                    }
                    if (signAdModel != null) {
                        CRController.getInstance().requestShowBlockSignCR(CommunityBlockActivity.this, signAdModel, adRequestConfig);
                    } else {
                        if (result.getEntry() != null && result.getEntry().responseHeaders != null
                                && result.getEntry().responseHeaders.size() > 0) {
                            // The header value is parsed with StringUtils.toInt. For example "5"
                            // shows a toast for 5 points, while a missing value or "0" falls back
                            // to 2.
                            String score = result.getEntry().responseHeaders.get("X-MY-Checkin-Score");
                            if (score != null && StringUtils.toInt(score) > 0) {
                                signToast = new SignAddScoreToast(this, StringUtils.toInt(score), new Handler(), 1000);
                            } else {
                                signToast = new SignAddScoreToast(this, 2, new Handler(), 1000);
                            }
                        } else {
                            signToast = new SignAddScoreToast(this, 2, new Handler(), 1000);
                        }
                        signToast.show();
                    }

                } else {
                    // A non-empty error message produces no toast here.
                    if (StringUtils.isEmpty(result.getErrorMsg())) {
                        ToastUtils.showToast(getApplicationContext(), "签到失败");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入话题发布表单
     */
    private void openPublish() {
        // Starts the publish form with only this block's id set; the new topic returns through
        // PublishTopicSuccessEvent.
        PublishTopicActivityParams.Builder publishParamsBuilder = new PublishTopicActivityParams.Builder().setBlockId(mBlockId);
        PublishTopicActivity.enterActivity(appContext, publishParamsBuilder.build());
    }

    /**
     * 回顶部滚动
     * @param fast  是否滚到最顶部;true: 直接滚动到顶部
     *              false:先smooth滚动，200ms后仍未接近顶部则直接跳到顶部
     */
    private void scrollToTop(final boolean fast) {
        // Does nothing on an empty list. The work is posted so it runs after any pending layout.
        // When fast is false and the smooth scroll leaves the first visible row past index 3 after
        // 200 ms, the list jumps straight to the top.
        if (listView != null && listView.getCount() > 0) {

            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (fast) {
                        listView.setSelectionFromTop(0, 0);
                    } else {
                        listView.smoothScrollToPosition(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listView.getFirstVisiblePosition() > 3) {
                                    listView.setSelectionFromTop(0, 0);
                                }
                            }
                        }, 200);
                    }
                }
            });

        }
    }

    /**
     * Picks the saved position and offset for currentTab and applies them after the next layout
     * pass. A saved position beyond the adapter count is dropped, so a shorter list is left where
     * scrollToTop put it.
     */
    private void restoreScrollPosition() {
        int position = 0;
        int top = 0;
        if (currentTab == Tab.TAB_ALL.value()) {
            position = allTabFirstPosition;
            top = allTabFirstOffset;
        } else if (currentTab == Tab.TAB_ELITE.value()) {
            position = eliteTabFirstPosition;
            top = eliteTabFirstOffset;
        } else if (currentTab == Tab.TAB_NEW.value()) {
            position = newTabFirstPosition;
            top = newTabFirstOffset;
        }
        if (currentAdapter() != null && position <= currentAdapter().getCount()) {
            final int finalPosition = position;
            final int finalTop = top;
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelectionFromTop(finalPosition, finalTop);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The block icon and the info row both open the block detail screen.
            int id = v.getId();
            if (id == R.id.ivIcon) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-qzjs");
                BlockDetailActivity.enterActivity(getApplicationContext(), mBlockId);
            } else if (id == R.id.llQuanInfo) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-qzjs");
                BlockDetailActivity.enterActivity(getApplicationContext(), mBlockId);
            } else if (id == R.id.tvAddBlock) {
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "qz-jr", -334, null);
                // The add button only ever joins; leaving is not reachable from this click.
                if (!isJoined()) {
                    joinOrLeaveBlock();
                }
            } else if (id == R.id.ivLeft) {
                onBackPressed();
            } else if (id == R.id.ivRight) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "fb");
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-fb");
                YouMentEventUtils.getInstance().onEvent(getApplicationContext(), "dl", -323, "发布新话题");
                openPublish();
            } else if (id == R.id.tvSignBlock) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-qd");
                onCheckInClick();
            } else if (id == R.id.search_bar) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-ss");
                SearchCircleWithinActivity.enter(getApplicationContext(), mBlockId, mTags);
            } else if (id == R.id.rl_rank_mode && CommunityController.getInstance().checkLogin(getApplicationContext())) {
                List<String> rankTabs = new ArrayList<>();
                if (blockModel.expert.size() > 0 && blockModel.has_expert) {
                    rankTabs.add(getResources().getString(R.string.daren_rank_list));
                }
                if (rankTabs.size() > 0) {
                    RankFragmentActivity.enterActivity(this, String.valueOf(mBlockId), isJoined(), rankTabs);
                }
                AnalysisClickAgent.onEvent(appContext, "qz-drt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表状态，用于加入，刷新，删除收藏
     */
    private void refreshListState() {
        // Called after every load result. Clearing the loading flag first lets the next scroll or
        // pull start a request. An empty list disables pull-to-refresh and shows either the
        // no-network view or an empty message, which is specific to the elite tab, and it also
        // hides the expert and special-topic rows. A non-empty list re-enables pull and hides the
        // loading view.
        try {
            // 解决重复加载的问题。
            resetLoadingFlag();
            if (feedList.size() == 0) {
                pullListView.setPullToRefreshEnabled(false);
                if (!NetWorkStatusUtils.isNetworkAvailable(getApplicationContext())) {
                    loadingView.setStatus(this, LoadingView.STATUS_NONETWORK);
                } else {
                    if (currentTab == Tab.TAB_ELITE.value()) {
                        loadingView.setContent(this, LoadingView.STATUS_NODATA, "还没有精华帖哦~");
                    } else {
                        loadingView.setContent(this, LoadingView.STATUS_NODATA, getResources().getString(R.string.circle_no_topic));
                    }
                    specialPerformanceLayout.setVisibility(View.GONE);
                    rankModeLayout.setVisibility(View.GONE);
                }
            } else {
                pullListView.setPullToRefreshEnabled(true);
                loadingView.hide();
            }
            if (pullListView != null) {
                pullListView.onRefreshComplete();
            }

            // State 2 shows the all-loaded footer when there are items and the plain footer when
            // there are none.
            updateFooter(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取Intent
     */
    private void readIntent() {
        // The block id comes from the extra first; a protocol intent with a numeric groupID
        // overrides it, and a non-numeric or empty groupID keeps the extra value.
        try {
            appContext = getApplicationContext();
            Intent intent = getIntent();
            mBlockId = intent.getIntExtra(EXTRA_BLOCK_ID, 0);
            firstTab = (Tab) intent.getSerializableExtra(EXTRA_FIRST_TAB);
            if (ProtocolUtil.isProtocolIntent(getIntent())) {
                String groupId = ProtocolUtil.getParamValue("groupID", getIntent().getExtras());
                if (!StringUtils.isEmpty(groupId) && StringUtils.isNumber(groupId)) {
                    this.mBlockId = StringUtils.toInt(groupId);
                }
            }
            priorityTopicId = intent.getIntExtra(EXTRA_PRIORITY_TOPIC_ID, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取圈子详情
     */
    public void onEventMainThread(GetBlockInfoEvent event) {
        // A reply for another request time is ignored. An empty block triggers a network toast
        // only when the loading view is hidden, so the full-screen error and a toast are not both
        // shown, and then the list state is refreshed. Otherwise the tags are replaced, the block
        // is bound, the initial tab is applied once and the first page is loaded with clearing.
        try {
            if (event.requestTime == requestTime) {
                if (event.blockModel == null || event.blockModel.isEmpty()) {
                    if (!NetWorkStatusUtils.isNetworkAvailable(appContext)) {
                        if (loadingView.getVisibility() != View.VISIBLE) {
                            ToastUtils.showToastRes(appContext, R.string.network_broken);
                        }
                    }
                    refreshListState();
                    return;
                }
                BlockModel block = event.blockModel;
                resetLoadingFlag();
                blockModel = block;
                mTags.clear();
                if (event.tags != null) {
                    mTags.addAll(event.tags);
                }
                bindBlockModel(blockModel);
                // The tab must be decided before refreshFeeds, because loadTopics reads currentTab
                // to choose the order and filter.
                applyInitialTab(blockModel);
                updateTabTitle();
                refreshFeeds(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for the first block info. An explicit first tab wins; otherwise a block ordered by
     * publish date opens on the New tab, and any other order keeps All.
     */
    private void applyInitialTab(BlockModel blockModel) {
        if (needInitialTab) {
            if (firstTab != null) {
                applyTab(firstTab);
            } else if (ORDER_BY_PUBLISH.equals(blockModel.order_by)) {
                switchToNewTab();
            }
            needInitialTab = false;
        }
    }

    /**
     * 列表是否隐藏
     */
    private boolean isListHidden() {
        // True until bindBlockModel makes the list visible, which decides whether requestTopicList
        // shows the full-screen loading view or the pull header.
        return pullListView.getVisibility() != View.VISIBLE;
    }

    /**
     * 请求话题列表缓存
     */
    private void requestTopicListCache() {
        // Asks the controller for fresh block info; the reply is a GetBlockInfoEvent stamped with
        // requestTime.
        BlockTopicListController.getInstance().loadBlockInfo(mBlockId, requestTime);
    }

    /**
     * 刷新Feeds
     * @param isClear 是否要清除
     */
    private void refreshFeeds(boolean isClear) {
        // Shows the pull header spinner and then loads page one for the current tab; isClear is
        // passed through to the controller with the request.
        stopRefresh();
        loadTopics(false, isClear);
    }

    /**
     * 刷新圈子顶部的置顶活动话题
     */
    private void renderHeaderTopics() {
        // Rebuilds every header row from headerTopics. Ads post a SHOW statistic and mark their
        // index as shown, so scrollADStatics does not report them again right away. The top
        // divider is hidden on the first row drawn, not on index 0, because skipped topics do not
        // count. If every topic is skipped the whole area is hidden.
        try {
            if (headerTopics.size() == 0) { // 为空时隐藏顶部置顶区域
                headerTopLayout.removeAllViews();
                headerTopLayout.setVisibility(View.GONE);
            } else {
                // 遍历创建显示顶部活动话题
                headerTopLayout.setVisibility(View.VISIBLE);
                headerTopLayout.removeAllViews();
                int topic_container_index = 0;
                boolean has_show_more = false;
                for (int i = 0; i < headerTopics.size(); i++) {
                    // This statistic fires once per entry in headerTopics, including entries that
                    // shouldShowInHeader then skips.
                    AnalysisClickAgent.onEvent(getApplicationContext(), "qz-ad");
                    final TopicModel topic = headerTopics.get(i);
                    if (!shouldShowInHeader(topic)) {
                        continue;
                    }
                    has_show_more = true;
                    // 创建置顶话题item，设置文字和tag样式
                    View view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_block_list_header_top, null);
                    RelativeLayout rlTop = (RelativeLayout) view.findViewById(R.id.rl_ding);
                    TextView tvTopTopicTitle = (TextView) view.findViewById(R.id.tvTopTopicTitle);
                    String content;
                    // An ad row shows the ad content; a normal topic shows its title.
                    if (topic.crModel != null) {
                        // 统计广告位展示
                        adShownMap.put(i, true);
                        topic.crModel.forum_id = mBlockId;
                        CRController.getInstance().postStatics(topic.crModel, ACTION.SHOW);
                        content = topic.crModel.content;
                    } else {
                        content = topic.title;
                    }
                    // Tag text priority: the ad's own tag title, then the promotion string for ads
                    // without one or for topics flagged is_ad, then the activity label, and
                    // otherwise the pinned label.
                    String tagTitle = "置顶";
                    if (topic.crModel != null) {
                        if (!StringUtils.isNull(topic.crModel.tag_title)) {
                            tagTitle = topic.crModel.tag_title;
                        } else {
                            tagTitle = getResources().getString(R.string.tag_tuiguang_str);
                        }
                    } else if (topic.is_ad) {
                        tagTitle = getResources().getString(R.string.tag_tuiguang_str);
                    } else if (topic.is_activity) {
                        tagTitle = "活动";
                    }

                    IconTextSpan span = new IconTextSpan(getApplicationContext(), R.color.tag_zhiding, tagTitle);
                    span.setRightMargin(5);
                    // The leading space is the character the IconTextSpan replaces, so the tag is
                    // drawn in front of the text.
                    String title = " " + content;
                    SpannableString spanString = new SpannableString(title);
                    spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTopTopicTitle.setText(spanString);
                    View line = view.findViewById(R.id.topLine);
                    if (topic_container_index == 0) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    // Ad rows post a CLICK statistic, mark the ad clicked and report to the server
                    // before the jump, which is skipped when ViewUtil intercepts it. Topic rows
                    // follow redirect_url when it is set and otherwise open the topic detail by
                    // its parsed id.
                    rlTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (topic.crModel != null) {
                                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-djad");
                                topic.crModel.forum_id = mBlockId;
                                CRController.getInstance().postStatics(topic.crModel, ACTION.CLICK);
                                topic.crModel.isClicked = true;
                                AppStatisticsController.getInstance().sendStatisticsToServer(CommunityBlockActivity.this, topic.crModel.type, "003000", 0, topic.crModel.id, topic.crModel.attr_text, topic.crModel.attr_id);
                                // 非拦截广告
                                if (!ViewUtil.interceptJump(CommunityBlockActivity.this, topic.crModel)) {
                                    CommunityOperateDispatcher.getInstance().handleAdClick(getApplicationContext(), topic.crModel);
                                }
                            } else {
                                if (!StringUtils.isEmpty(topic.redirect_url)) {
                                    QuavolixDilutions.getInstance().handleUrl(topic.redirect_url);
                                } else {
                                    TopicDetailActivity.enterActivity(appContext, StringUtils.toInt(topic.id));
                                }
                            }
                        }
                    });
                    headerTopLayout.addView(view);
                    topic_container_index++;
                }
                if (!has_show_more) {
                    headerTopLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The All tab shows every header entry; the other tabs show only entries without an ad model,
     * so header ads appear only under All.
     */
    private boolean shouldShowInHeader(TopicModel topic) {

        if (currentTab == CommunityBlockActivity.Tab.TAB_ALL.value()) {
            return true;
        }

        if (topic.crModel == null) {
            return true;
        }

        return false;
    }

    /**
     * 刷新 adapter
     */
    private void refreshAdapter() {
        // Ends the pull animation only if one is running, so calling it after a silent update does
        // not change the header.
        try {
            notifyAdapterChanged();

            if (pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解决重复加载的问题
     */
    private void resetLoadingFlag() {
        loadingInProgress = false;
    }

    /**
     * 更新 加入、签到 按钮
     */
    private void updateCheckInButtons() {
        // Not joined: only the add button. Joined: the check-in text shows only when the block
        // supports check-in and the user has not yet checked in today; in every other joined case,
        // including a null block model, only the arrow shows.
        if (!isJoined()) {
            LogUtils.info(logTag, "圈子未加入");
            addBlockIcon.setVisibility(View.VISIBLE);
            signBlockText.setVisibility(View.GONE);
            rightArrowIcon.setVisibility(View.GONE);
        } else {
            LogUtils.info(logTag, "圈子已加入: ");
            if (blockModel != null) {
                if (!blockModel.has_checkin) {// 不需要签到
                    addBlockIcon.setVisibility(View.GONE);
                    signBlockText.setVisibility(View.GONE);
                    rightArrowIcon.setVisibility(View.VISIBLE);
                } else if (blockModel.is_checkin) { // 是否已经签到
                    addBlockIcon.setVisibility(View.GONE);
                    signBlockText.setVisibility(View.GONE);
                    rightArrowIcon.setVisibility(View.VISIBLE);
                } else {
                    addBlockIcon.setVisibility(View.GONE);
                    signBlockText.setVisibility(View.VISIBLE);
                    rightArrowIcon.setVisibility(View.GONE);
                }
            } else {
                addBlockIcon.setVisibility(View.GONE);
                signBlockText.setVisibility(View.GONE);
                rightArrowIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加入或离开圈子
     */
    private void joinOrLeaveBlock() {
        // The quit branch is not reached from onClick, which calls this only when the user has not
        // joined. Either request replies through BlockRemoveEvent or BlockAddEvent.
        if (isJoined()) {
            BlockController.getInstance().quitBlock(this, blockModel.name, mBlockId);
        } else {
            YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "jrqz", -323, "圈列表");
            BlockController.getInstance().joinBlock(this, blockModel.name, mBlockId);
        }
    }

    /**
     * 退出圈子
     */
    public void onEventMainThread(BlockRemoveEvent event) {
        // Only a successful quit of this block clears the joined flag and redraws the buttons; a
        // failure leaves them as they were.
        try {
            if (event.blockId == mBlockId) {
                if (event.httpResult.isSuccess()) {
                    setJoined(false);
                    updateCheckInButtons();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加入圈子
     */
    public void onEventMainThread(BlockAddEvent event) {
        // The event carries the block id as a string, so it is parsed before it is compared; an id
        // that cannot be parsed does not match this block.
        try {
            if (StringUtils.toInt(event.blockId) == mBlockId && event.httpResult.isSuccess()) {
                setJoined(true);
                updateCheckInButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the sorted top ads into a restored header list. Each ad goes in only if its
     * one-based ordinal slot is no further than the starting size plus the ads already placed. For
     * example, with 2 topics and ads at ordinals 1 and 5, the first fits (2 >= 0) and goes to
     * index 0, but the second needs 3 >= 4 and is dropped.
     */
    private void insertTopAds(List<TopicModel> tempAdTopics) {
        if (topAdModels.size() > 0) {
            int count = tempAdTopics.size();
            int index_ad = 0;
            for (CRModel adModel : topAdModels) {
                if (count + index_ad >= adModel.ordinal - 1) {
                    index_ad++;
                    TopicModel adTopic = new TopicModel();
                    adTopic.crModel = adModel;
                    adTopic.is_ontop = true;
                    // The index is clamped to the current size, so an ad whose ordinal passes the
                    // end is appended.
                    tempAdTopics.add(adModel.ordinal - 1 > tempAdTopics.size() ? tempAdTopics.size() : adModel.ordinal - 1, adTopic);
                }
            }
        }
    }

    /**
     * A null tab keeps currentTab but still refreshes the title.
     */
    private void applyTab(Tab tab) {
        if (tab != null) {
            currentTab = tab.value();
        }
        updateTabTitle();
    }

    private void switchToNewTab() {
        currentTab = Tab.TAB_NEW.value();
        updateTabTitle();
    }

    private void setupListView() {
        try {
            // Pull-to-refresh starts disabled and the list hidden; refreshListState and
            // bindBlockModel turn them on once data exists. A pull clears the adapter's exposure
            // record, so items are reported again after the refresh, and then restarts loading
            // from block info.
            pullListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
            pullListView.setPullToRefreshEnabled(false);
            pullListView.setVisibility(View.GONE);
            listView = pullListView.getRefreshableView();
            inflateHeader();
            addFooter();
            topicAdapter = new TopicListAdapter(this, feedList, new TopicListGetViewCallBack());
            listView.setAdapter(topicAdapter);
            pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    topicAdapter.clearExposedPositions();
                    resetList();
                }
            });
            // The scroll callbacks are wrapped in two OnListViewScrollListener layers before they
            // reach the pull view. An idle stop on the last adapter row loads the next page when
            // no load is running and the list is not empty. The ad config is told 2 for idle, 1
            // for touch scrolling and 3 on each scroll event.
            OnListViewScrollListener scrollListener = new OnListViewScrollListener(getApplicationContext(), new OnListViewScrollListener(getApplicationContext(), new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    try {
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            getAKeyTopView().setScrollIdle(true);
                        }
                        // The count comes from the list's own adapter, which includes the header
                        // and footer rows, so lastItem is the footer row.
                        int lastItem = listView.getAdapter().getCount() - 1;
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingInProgress && listView.getLastVisiblePosition() == lastItem && feedList.size() > 0) {
                            loadTopics(true, false);
                        }

                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adRequestConfig != null) {
                            adRequestConfig.setListViewStatus(2);
                        }
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && adRequestConfig != null) {
                            adRequestConfig.setListViewStatus(1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    updateAKeyVisibility();     // 更新AKey 显/隐

                    scrollADStatics();

                    if (adRequestConfig != null) {
                        adRequestConfig.setListViewStatus(3);
                    }
                }
            }));
            // Ties the scroll listener to this screen instance by hash code.
            scrollListener.setPageHashCode(hashCode());
            pullListView.setOnScrollListener(scrollListener);
            // Compares raw Y between move events to tell the AKey view the drag direction: a
            // finger moving up sets scroll up. Returning false leaves scrolling and clicks to the
            // list.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float currentY = event.getRawY();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // 触摸屏幕时刻
                        case MotionEvent.ACTION_DOWN:
                            lastTouchY = currentY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 计算滑动方向和距离
                            int offsetY = (int) (lastTouchY - currentY);
                            if (offsetY != 0) {
                                // 判断拖动方向
                                if (offsetY < 0) {// 下拉
                                    getAKeyTopView().setScrollUp(false);
                                } else { // 上拉
                                    getAKeyTopView().setScrollUp(true);
                                }
                            }
                            lastTouchY = currentY;
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFooter() {
        // The footer starts in its normal state and is added before setAdapter, as the header is.
        footerView = ListFooterUtil.getInstance().createFooterView(ViewFactory.from(this).getLayoutInflater());
        updateFooter(0);
        listView.addFooterView(footerView);
    }

    /**
     * 切换Tab前，记录当前Tab的滚动位置，供下次恢复
     */
    private void saveScrollPosition(int firstPosition) {
        // Records the pixel top of the first child, which is 0 or negative when that row is partly
        // scrolled off, for the tab that is still current.
        int top = 0;
        View childViewTop = listView.getChildAt(0);
        if (childViewTop != null) {
            top = childViewTop.getTop();
        }
        if (currentTab == Tab.TAB_ALL.value()) {
            allTabFirstPosition = firstPosition;
            allTabFirstOffset = top;
        } else if (currentTab == Tab.TAB_ELITE.value()) {
            eliteTabFirstPosition = firstPosition;
            eliteTabFirstOffset = top;
        } else if (currentTab == Tab.TAB_NEW.value()) {
            newTabFirstPosition = firstPosition;
            newTabFirstOffset = top;
        }
    }

    private void stopRefresh() {
        try {
            // When no pull refresh is running, this hides the loading view and puts the pull view
            // into its refreshing state. It leaves a running refresh untouched, so it does not
            // restart the animation.
            if (!pullListView.isRefreshing()) {
                loadingView.hide();
                pullListView.setRefreshing();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据列表显示位置更新AKey
     */
    private void updateAKeyVisibility() {
        // The AKey button shows once the last visible row is past index 12, and only while the
        // message box is hidden.
        if (listView.getLastVisiblePosition() > 12 && getmMsgBoxRelativeLayout().getVisibility() != View.VISIBLE) {
            getAKeyTopView().show();
        } else {
            getAKeyTopView().hide();
        }
    }

    /**
     * 通知列表刷新
     */
    private void notifyAdapterChanged() {
        try {
            // 根据圈子是否显示图片设置列表
            topicAdapter.setVideoAutoPlay(blockModel != null && blockModel.is_show_image);
            currentAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求圈子内话题列表
     * @param isBlockLoad true: 第一次加载数据时用;false: 其他
     */
    private void requestTopicList(boolean isBlockLoad) {
        // Does nothing while a load is in flight. The full-screen loading view is used only while
        // the list is still hidden. A block load starts from the cached topics; any other call
        // goes straight to fresh block info.
        try {
            if (!loadingInProgress) {
                loadingInProgress = true;
                if (isListHidden()) {
                    loadingView.setStatus(LoadingView.STATUS_LOADING);
                } else {
                    stopRefresh();
                }
                //获取圈子列表缓存相关请求
                if (isBlockLoad) {
                    requestBlockTopics();
                } else {
                    requestTopicListCache();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载圈子话题缓存
     */
    private void requestBlockTopics() {
        // The reply is a BlockTopicListCacheEvent stamped with requestTime.
        BlockTopicListController.getInstance().loadBlockTopicCache(mBlockId, requestTime);
    }

    /**
     * Shows cached data at once if the cached block is not empty: it binds the block, replaces
     * feedList and, when present, the pinned topics. Fresh block info is requested even when there
     * was no cache, so the chain goes on in every matching case.
     */
    public void onEventMainThread(BlockTopicListCacheEvent event) {
        if (event.getCacheTime() == requestTime) {
            BlockModel block = event.getBlock();
            if (block != null && !block.isEmpty()) {
                blockModel = block;
                bindBlockModel(blockModel);
                stopRefresh();
                feedList.clear();
                if (event.getFeedList() != null && event.getFeedList().size() > 0) {
                    feedList.addAll(event.getFeedList());
                    if (feedList.size() > 0) {
                        pullListView.setPullToRefreshEnabled(true);
                    }
                    notifyAdapterChanged();
                }
                if (event.getTopicList() != null) {
                    headerTopics.clear();
                    headerTopics.addAll(event.getTopicList());
                    renderHeaderTopics();
                }
            }
            requestTopicListCache();
        }
    }

    /**
     * Builds the paging cursor from the last loaded item. Review order scans backwards for the
     * last non-empty reviewed_date; publish order uses the last item's id, for example "1234". An
     * empty list, a list with no review dates, or an exception gives "".
     */
    private String getPageCursor(String orderBy) {
        try {
            //按回复时间排序
            if (orderBy.equals(ORDER_BY_REVIEW)) {
                for (int i = feedList.size() - 1; i >= 0; i--) {
                    String reviewed_date = feedList.get(i).reviewed_date;
                    if (!StringUtils.isEmpty(reviewed_date)) {
                        return reviewed_date;
                    }
                }
            } else {//按发布时间排序
                int feedListSize = feedList.size();  //剩余条目数
                if (feedListSize > 0) {
                    return String.valueOf(feedList.get(feedListSize - 1).id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加载社区内话题数据
     * @param isLoadMore
     * @param isClear
     */
    private void loadTopics(boolean isLoadMore, boolean isClear) {
        // The loading flag is set here too, because refreshFeeds and the prefetch callback reach
        // this without going through requestTopicList.
        loadingInProgress = true;
        String orderBy = "";
        String filter = "";
        if (currentTab == Tab.TAB_ALL.value()) {
            //全部
            orderBy = ORDER_BY_REVIEW;
        } else {
            // Only the All tab uses the priority topic; switching tabs drops it for good.
            priorityTopicId = 0;
            orderBy = ORDER_BY_PUBLISH;
            if (currentTab == Tab.TAB_ELITE.value()) {//精华
                filter = FILTER_ELITE;
            }
        }
        // 加载多数据
        if (isLoadMore) {
            requestMoreTopicList(orderBy, filter);
        } else {
            // The first page has an empty cursor and passes isClear; the reply is a
            // GetTopicListEvent.
            BlockTopicListController.getInstance().loadTopicList(false, "" + mBlockId, orderBy, filter, "", priorityTopicId, isClear, requestTime);
        }
    }

    /**
     * The footer is set to loading before the cursor is read. Later pages never send a priority
     * topic and never clear.
     */
    private void requestMoreTopicList(String orderBy, String filter) {
        updateFooter(1);
        String cursor = getPageCursor(orderBy);
        BlockTopicListController.getInstance().loadTopicList(true, "" + mBlockId, orderBy, filter, cursor, 0, false, requestTime);
    }

    /**
     * 话题列表
     */
    public void onEventMainThread(GetTopicListEvent event) {
        // A page of 20 or more items allows the prefetch callback to request another page; a
        // shorter or failed page stops it. Ads are requested 500 ms after a first-page refresh
        // that returned items, unless the screen is finishing; a later page instead appends
        // long-tail ads sized to that page.
        if (event.requestTime == requestTime) {
            resetLoadingFlag();
            // For example, a reply of 20 items keeps prefetch on, while 19 items marks the end of
            // the list.
            if (event.isSuccess && event.feedList != null && event.feedList.size() >= 20) {
                // 有数据可刷新加载更多
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }

            if (event.isSuccess) {
                handleTopicList(event);
                // 非加载更多时请求广告，加载更多时追加长尾广告
                if (!event.isLoadMore && event.isRefresh && feedList.size() > 0) {
                    pullListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!finishing) {
                                loadAds();
                            }
                        }
                    }, 500);
                } else if (event.isLoadMore && event.feedList != null) {
                    loadMoreAds(event.feedList.size());
                }
            } else if (!NetWorkStatusUtils.isNetworkAvailable(appContext)) {
                if (loadingView.getVisibility() != View.VISIBLE) {
                    ToastUtils.showToastRes(appContext, R.string.network_broken);
                }
            }
            if (event.isLoadMore) { // 加载更多
                hideAdIfEmpty();
            }
            // Runs for success and failure, so the loading flag and footer are reset in both
            // cases.
            refreshListState();

        }
    }

    /**
     * 话题列表处理
     */
    private void handleTopicList(GetTopicListEvent event) {
        // The reply's filter and order decide which tab it belongs to, which may no longer be
        // currentTab if the user switched during the request. The tab cache is always updated;
        // feedList and the header change only when that tab is still shown.
        Tab tab = BlockTopicListController.getInstance().getTab(event.filter, event.orderBy);
        priorityTopicId = 0;
        boolean isCurrentTab = tab.value() == currentTab;
        // A non-paged load replaces that tab's cache, and the visible list while that tab is
        // still shown; a paged load only appends to them.
        if (!event.isLoadMore) {
            if (isCurrentTab) {
                feedList.clear();
                headerTopics.clear();
                headerTopics.addAll(event.topTopicList);
            }
            switch (tab) {
                case TAB_ALL:
                    allTabFeeds.clear();
                    allTabHeaderTopics.clear();
                    allTabHeaderTopics.addAll(event.topTopicList);
                    break;
                case TAB_ELITE:
                    eliteTabFeeds.clear();
                    eliteTabHeaderTopics.clear();
                    eliteTabHeaderTopics.addAll(event.topTopicList);
                    break;
                case TAB_NEW:
                    newTabFeeds.clear();
                    newTabHeaderTopics.clear();
                    newTabHeaderTopics.addAll(event.topTopicList);
                    break;
            }
            if (isCurrentTab) {
                renderHeaderTopics();
            }
        }

        if (isCurrentTab) {
            feedList.addAll(event.feedList);
        }
        switch (tab) {
            case TAB_ALL:
                allTabFeeds.addAll(event.feedList);
                break;
            case TAB_ELITE:
                eliteTabFeeds.addAll(event.feedList);
                break;
            case TAB_NEW:
                newTabFeeds.addAll(event.feedList);
                break;
        }
        //更新有/无帖广告显示
        updateAdVisibility();
        refreshAdapter();
    }

    /**
     * Hides list ads when feedList is empty and shows them again otherwise; this has an effect
     * only after loadAds has replaced adapter with the ad adapter.
     */
    private void updateAdVisibility() {
        if (adapter != null && adapter instanceof FeedsAdapter) {
            if (feedList == null || feedList.size() == 0) {
                ((FeedsAdapter) adapter).setNeedHideAd(true);
            } else {
                ((FeedsAdapter) adapter).setNeedHideAd(false);
            }
        }
    }

    /**
     * Same rule as updateAdVisibility; called after page loads and tab restores.
     */
    private void hideAdIfEmpty() {
        if (feedList.size() == 0) {
            if (adapter != null && adapter instanceof FeedsAdapter) {
                ((FeedsAdapter) adapter).setNeedHideAd(true);
            }
        } else {
            if (adapter != null && adapter instanceof FeedsAdapter) {
                ((FeedsAdapter) adapter).setNeedHideAd(false);
            }

        }
    }

    /**
     * 加载广告
     */
    private void loadAds() {
        // When ads are disabled globally, adapter stays null and topicAdapter remains the current
        // adapter.
        if (CRController.getInstance().isDisableAD()) {
            return;
        }

        // Registers this page instance for ad refresh and clears ads from a previous load before a
        // new config replaces the old one.
        CRController.getInstance().addPageRefresh(CR_ID.BLOCK_HOME.value(), hashCode());
        if (adapter != null && adapter instanceof FeedsAdapter) {
            ((FeedsAdapter) adapter).clearAD();
        }
        // The screen's hash code is the local stock key, which the stock statistics below and in
        // the check-in handler share.
        adRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.BLOCK_HOME) // 这个页面的广告ID
                .withAd_pos(CR_ID.BLOCK_ITEM) // 社区Item广告位
                .withForum_id(mBlockId)
                .withLocalKucunKey(hashCode())
                .withOnCRClickListener(new OnCRClickListener() {
                    @Override
                    public void onClick(final CRModel model) {
                        onAdClicked(model);
                    }
                }).build());
        adRequestConfig.setLayoutInflater(this, ViewFactory.from(appContext).getLayoutInflater());
        // Gives the ad SDK the list and the plain topic adapter and the current item count, so it
        // can mix list ads into topicAdapter's data.
        adRequestConfig.setListAndAdapter(listView, topicAdapter);
        adRequestConfig.setLong_tail_topic(feedList.size());

        adRequestConfig.setEnableBesideAD((RelativeLayout) findViewById(R.id.rl_beside_ad)); // 挂件
        adRequestConfig.setEnableTopicItemAD(true, blockModel == null || !blockModel.is_show_image); // 列表Item：帖子列表广告
        adRequestConfig.setEnableCommunityBlockBanner((RelativeLayout) findViewById(R.id.rlBigBanner), (RelativeLayout) findViewById(R.id.rlMiniBanner)); // 大Banner，小Banner
        adRequestConfig.setEnableBlockSignAD(); // 签到：签到成功的广告

        adRequestConfig.setEnableVideoAD(); // 视频插件

        adRequestConfig.setLong_tail_topic(feedList.size());

        // The returned base adapter becomes currentAdapter. When the ad map arrives, top ads are
        // sorted and merged into the header in the background, and a check-in ad adds an icon to
        // the check-in button. An empty or null map leaves the earlier ads in place.
        adapter = CRController.getInstance().requestQuavolixAD(adRequestConfig, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> map) {
                if (map != null && map.size() > 0) {
                    adModelMap.clear();
                    adModelMap.putAll(map);
                    LogUtils.debug(logTag, "mADModels.size(): " + adModelMap.size());

                    // 顶部广告位是以模拟数据置顶item展示，直接列表处理
                    List<CRModel> topAdCRModels = adModelMap.get(CR_ID.BLOCK_TOP.value());
                    if (topAdCRModels != null && topAdCRModels.size() > 0) {
                        CommunityCacheManager.getInstance().sortCRModelsByOrdinal(topAdCRModels); // 排序
                        topAdModels.clear();
                        topAdModels.addAll(topAdCRModels);
                        updateTopAdTopic();
                    }
                    // 更新签到按钮
                    List<CRModel> signAdCRModels = adModelMap.get(CR_ID.BLOCK_SIGN.value());
                    if (signAdCRModels != null && signAdCRModels.size() > 0) {
                        signAdModel = signAdCRModels.get(0);
                        StringUtil.setCompoundDrawablesWithBounds(signBlockText, null, null, SkinManager.getInstance().getDrawable(R.drawable.community_block_sign_in_selector), null);
                        signBlockText.setCompoundDrawablePadding(DeviceUtils.dp2px(appContext, 3));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtils.error(logTag, "获取广告报错：" + msg);
            }

        }).getBaseAdapter();

        // Stock statistics are posted for the top slot and the banner slot, each with ordinal 1
        // and this block's id.
        CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                .withPage_id(CR_ID.BLOCK_HOME.value()) // 统计
                .withPos_id(CR_ID.BLOCK_TOP.value()) // 统计
                .withForum_id(mBlockId) // 统计--圈子ID
                .withOrdinal("1") // 统计
                .withlocalKey(adRequestConfig.getLocalKucunKey())
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);

        crPositionModel = CRPositionModel.newBuilder()
                .withPage_id(CR_ID.BLOCK_HOME.value()) // 统计
                .withPos_id(CR_ID.BLOCK_BANNER.value()) // 统计
                .withForum_id(mBlockId) // 统计--圈子ID
                .withOrdinal("1") // 统计
                .withlocalKey(adRequestConfig.getLocalKucunKey())
                .build();
        CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
    }

    /**
     * 加载更多后追加长尾广告
     * @param loadCount
     */
    private void loadMoreAds(int loadCount) {
        // Requests an append of ads after a page of loadCount items. The start index is where the
        // new page begins in the adapter. Nothing is requested while the gap since the last ad is
        // smaller than the configured interval, when the start index is outside 1 to 499, or when
        // the page ends before the configured long-tail start.
        try {
            // Appended ads are requested only when ads are configured and the page loaded items.
            if (adRequestConfig != null && loadCount > 0) {
                int fixAdSize = 0;
                int lastPostion = 0;
                if (adapter != null && adapter instanceof FeedsAdapter) {
                    fixAdSize = ((FeedsAdapter) adapter).getFixADCount(10);
                    lastPostion = ((FeedsAdapter) adapter).getLastADPosition();
                }

                // Used only when adapter is null. For example, 40 feeds, 2 fixed ads and a page of
                // 20 give 22.
                int startIndex = feedList.size() + fixAdSize - loadCount;
                if (adapter != null) {
                    startIndex = adapter.getCount() - loadCount;
                    // For example, with 62 adapter rows, the last ad at 55 and an interval of 10,
                    // 7 < 10 and nothing is appended.
                    if (adapter.getCount() - lastPostion < CRController.getInstance().getCRCacheManager().getADConfig().getTopic_long_tail_intervals()) {
                        return;
                    }
                }
                if (startIndex > 0 && startIndex < 500) {
                    // 开启长尾
                    if (CRController.getInstance().getCRCacheManager().getADConfig().getTopic_long_tail_begin() <= loadCount + startIndex) {
                        StringBuilder key = new StringBuilder();
                        // The key records the start, fixed-ad count and page size, for example
                        // "42_2_20", and the long-tail count is reset to 0 for this append
                        // request.
                        key.append(startIndex).append("_").append(fixAdSize).append("_").append(loadCount);
                        adRequestConfig.setAppendAD(true, key.toString());
                        adRequestConfig.setLong_tail_topic(0);
                        adapter = CRController.getInstance().requestQuavolixAD(adRequestConfig, null).getBaseAdapter();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新列表第一个广告
     */
    private void updateTopAdTopic() {
        // Runs only when loadAds found top ads.
        try {
            if (topAdModels != null && topAdModels.size() > 0) {
                updateADHeaderTopTopic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将顶部广告位数据插入置顶话题列表
     */
    public void updateADHeaderTopTopic() {
        // Copies headerTopics and inserts every top ad at its one-based ordinal, clamped to the
        // end, in a background task, then swaps the result into headerTopics on finish. For
        // example, 2 topics with ads at ordinals 1 and 5 give ad, topic, topic, ad. Unlike
        // insertTopAds, no ad is dropped.
        ThreadUtil.addTaskIoMsg(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                List<TopicModel> tempAdTopics = new ArrayList<>();
                List<CRModel> crModels = adModelMap.get(CR_ID.BLOCK_TOP.value());
                if (crModels != null && crModels.size() > 0) {
                    tempAdTopics.addAll(headerTopics);
                    CommunityCacheManager.getInstance().sortCRModelsByOrdinal(crModels); // 排序
                    int topicIndex = 0;
                    int adCount = headerTopics.size();
                    for (CRModel adModel : crModels) {
                        topicIndex++;
                        int size = tempAdTopics.size();
                        TopicModel adTopicModel = new TopicModel();
                        adTopicModel.crModel = adModel;
                        adTopicModel.is_ontop = true;
                        tempAdTopics.add(adModel.ordinal - 1 > size ? size : adModel.ordinal - 1, adTopicModel);
                    }
                }
                return tempAdTopics;
            }

            @Override
            public void onFinish(Object o) {
                // An empty result leaves headerTopics as it was, but the header is still redrawn.
                List<TopicModel> tempAdTopics = (List<TopicModel>) o;
                if (tempAdTopics != null && tempAdTopics.size() > 0) {
                    headerTopics.clear();
                    headerTopics.addAll(tempAdTopics);
                }
                renderHeaderTopics();
            }
        });
    }

    /**
     * model -> view
     */
    private void bindBlockModel(BlockModel model) {
        // Shows the list, makes the loading view background transparent so it can sit over the
        // content, and fills every header field from the model. Called for both cached and fresh
        // block data, so it must be safe to run twice.
        if (model != null) {
            try {
                pullListView.setVisibility(View.VISIBLE);
                loadingView.setBgColor(getResources().getColor(android.R.color.transparent));
                showBlockHeader(model);

                //显示排行榜或活动话题
                updateExpertSection(model);

                setJoined(model.is_joined);
                // Shows the hospital badge for blocks the user cannot quit.
                if (model.is_unable_quit) {
                    myHospitalIconText.setVisibility(View.VISIBLE);
                } else {
                    myHospitalIconText.setVisibility(View.GONE);
                }
                updateCheckInButtons();
                typeNameText.setText(model.name);
                typeIntroText.setText(model.introduction);
                String logo = model.icon2;
                // The block icon is drawn as a 50 dp circle, with a default placeholder and no
                // fail or retry image.
                ImageLoadParams mParams = new ImageLoadParams();
                mParams.defaultHolderRes = R.drawable.apk_quavolix_three;
                mParams.failHolderRes = 0;
                mParams.retryHolderRes = 0;
                mParams.overlayRes = 0;
                mParams.isCircle = true;
                mParams.width = DeviceUtils.dp2px(appContext, 50);
                mParams.height = DeviceUtils.dp2px(appContext, 50);
                ImageLoader.getInstance().displayImage(appContext.getApplicationContext(), blockIcon, logo, mParams, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 排行榜or活动话题，配置显示
     * @param model
     */
    private void updateExpertSection(BlockModel model) {
        // The rank row first follows has_expert and the expert count. Show type 1 shows ranks;
        // types 2 and 3 show special topics when there are at least two, and ranks otherwise. Any
        // other type keeps only the first visibility rule and draws nothing.
        if (model != null) {
            if (model.has_expert && model.expert.size() > 0) {
                rankModeLayout.setVisibility(View.VISIBLE);
            } else {
                rankModeLayout.setVisibility(View.GONE);
            }
            switch (model.expert_show_type) {
                case 1:
                    showExpertRank(model);
                    break;
                case 2:
                case 3://先加载活动话题，活动话题不足两个时才加载排行榜
                    rankModeLayout.setVisibility(View.GONE);
                    if (model.special_topic != null && model.special_topic.size() >= 2) {
                        specialPerformanceLayout.setVisibility(View.VISIBLE);
                        buildSpecialTopics(model.special_topic);
                    } else {
                        specialPerformanceLayout.setVisibility(View.GONE);
                        showExpertRank(model);
                    }
            }
        }
    }

    /**
     * Hides special topics, then shows and fills the rank row only when the block has a non-empty
     * expert list.
     */
    private void showExpertRank(BlockModel model) {
        specialPerformanceLayout.setVisibility(View.GONE);
        if (!model.has_expert || model.expert == null || model.expert.size() <= 0) {
            rankModeLayout.setVisibility(View.GONE);
        } else {
            rankModeLayout.setVisibility(View.VISIBLE);
            rankModeLayout.setVisibility(View.VISIBLE);
            showRankAvatars(model.expert, rankListLayout, rankIcon);
        }
    }

    /**
     * 构建活动话题 item（2-3 个item）
     * @param p_special_topic model类表
     */
    private void buildSpecialTopics(List<CommunityBannerModel> p_special_topic) {
        // Lays out two or three equal tiles in one row, so extra topics past the third are not
        // shown. Tile width is the screen width minus 30 dp of outer margin and 7 dp per gap,
        // split evenly. For example, on a 1080 px screen at 3x with three tiles, (1080 - 90 - 42)
        // / 3 = 316 px. Tile height is a fixed 58 dp.
        try {
            int i = 0;
            int imgwidth = 0;
            int imgHeight = 0;
            int rowMax;
            //margin
            int leftRightMargin = 15 * 2;
            //item间 margin
            int itemMarginLeftRightMargin = 7;
            specialPerformanceLayout.removeAllViews();
            if (p_special_topic.size() < 2) {
                specialPerformanceLayout.setVisibility(View.GONE);
            } else {
                specialPerformanceLayout.setVisibility(View.VISIBLE);
                int size = p_special_topic.size();
                final int rowMax_3 = 3;
                if (size >= rowMax_3) {
                    rowMax = rowMax_3;
                } else {
                    // 2
                    rowMax = size;
                }
                imgwidth = (DeviceUtils.getScreenWidth(appContext) - DeviceUtils.dp2px(appContext, leftRightMargin) - DeviceUtils.dp2px(getApplicationContext(), itemMarginLeftRightMargin * (rowMax - 1))) / rowMax;
                for (i = 0; i < rowMax; i++) {
                    final CommunityBannerModel bannerModel = p_special_topic.get(i);
                    View view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_block_special_topic_item, null);
                    LoaderImageView imgSpecial = (LoaderImageView) view.findViewById(R.id.iv_special_topic);

                    // The image keeps its inflated layout params and only their size and right
                    // margin are changed, so the item layout must give it LinearLayout params.
                    LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) imgSpecial.getLayoutParams();
                    imgHeight = DeviceUtils.dp2px(appContext.getApplicationContext(), 58);
                    lParams.height = imgHeight;
                    lParams.width = imgwidth;
                    lParams.rightMargin = DeviceUtils.dp2px(getApplicationContext(), itemMarginLeftRightMargin);
                    imgSpecial.requestLayout();

                    ImageLoadParams params = new ImageLoadParams();
                    params.defaultHolderRes = R.color.black_f;
                    params.failHolderRes = 0;
                    params.retryHolderRes = 0;
                    params.overlayRes = 0;
                    params.radius = DeviceUtils.dp2px(appContext, 2);
                    params.width = imgwidth;
                    params.height = imgHeight;

                    ImageLoader.getInstance().loadImage(appContext.getApplicationContext(), imgSpecial, bannerModel.icon, params, null);

                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //日志统计
                            if (bannerModel.type == 1) {
                                YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt1", -334, "");
                            } else if (bannerModel.type == 2) {
                                YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt2", -334, "");
                            } else if (bannerModel.type == 3) {
                                YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt3", -334, "");
                            } else if (bannerModel.type == 4) {
                                YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt4", -334, "");
                            } else if (bannerModel.type == 70) {
                                // 专题
                                YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "zt70", -334, "");
                                // The topic type opens the special news page and reports the
                                // entrance to the GA endpoint, then returns, so the generic
                                // redirect below is skipped.
                                CommunityOperateDispatcher.getInstance().openSpecialNews(bannerModel.attr_id);
                                HashMap<String, Object> gaMapData = new HashMap<>();
                                JSONObject proJso = new JSONObject();
                                try {
                                    proJso.put("project_id", bannerModel.attr_id);
                                    proJso.put("redirect-type", 14);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                gaMapData.put("redirect_url", DilutionsUriBuilder.buildUri("oblatia", "circles/specialtopic", proJso.toString()));
                                gaMapData.put("entrance", 2);
                                gaMapData.put("action", 2);
                                GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/bi_information", gaMapData);
                                // The rank type opens the rank screen after a login check and also
                                // returns early.
                                return;
                            } else if (bannerModel.type == 85) {
                                // 排行榜
                                if (CommunityController.getInstance().checkLogin(appContext)) {
                                    List<String> rankTabs = new ArrayList<>();
                                    if (blockModel.expert.size() > 0 && blockModel.has_expert) {
                                        rankTabs.add(getResources().getString(R.string.daren_rank_list));
                                    }
                                    if (rankTabs.size() > 0) {
                                        RankFragmentActivity.enterActivity(CommunityBlockActivity.this, mBlockId + "", isJoined(), rankTabs);
                                    }
                                }
                                return;
                            }
                            // Every other type follows its redirect URL, with an empty string
                            // passed when none is set, and then reports which tile, counted from
                            // 1, was tapped.
                            QuavolixDilutions.getInstance().handleUrl(TextUtils.isEmpty(bannerModel.redirect_url) ? "" : bannerModel.redirect_url);
                            YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "qz-ztrk" + (position + 1), -334, "");
                        }
                    });
                    specialPerformanceLayout.addView(view);
                }
                // The row's height animates from 0 up to the tile height, but only the first time
                // it is built.
                animateHeight(imgHeight, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grows specialPerformanceLayout from 0 to height over 300 ms by rewriting its RelativeLayout
     * params on every frame. When the final value arrives the update listener removes itself and
     * notifies the optional listener. headerAnimationPending is cleared once the animation starts,
     * so later calls do nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateHeight(final int height, final OnAnimationListener listener) {
        try {
            if (headerAnimationPending) {
                final ValueAnimator heightAnimator = ValueAnimator.ofInt(0, height);
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) specialPerformanceLayout.getLayoutParams();

                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        try {
                            final int value = (Integer) valueAnimator.getAnimatedValue();
                            layoutParams.height = value;
                            specialPerformanceLayout.setLayoutParams(layoutParams);
                            specialPerformanceLayout.requestLayout();

                            if (value == height) {
                                heightAnimator.removeUpdateListener(this);
                                if (listener != null) {
                                    listener.onAnimationFinished();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                heightAnimator.setDuration(300);
                heightAnimator.start();
                headerAnimationPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态显示排行榜
     * @param experts 专家排行榜列表
     */
    private void showRankAvatars(List<RankModel> experts, LinearLayout layout, ImageView rankIcon) {
        // Fits as many 32 dp avatars with 10 dp spacing as the width left of the rank icon allows,
        // and the last slot is always the arrow with the user's own photo. When everyone fits, the
        // slot count is experts plus one and the spacing is a roomy 15 dp. Otherwise the leftover
        // width is shared out. Example at 1080 px and 3x with a 60 px icon: the list is 936 px
        // wide and fits 7 slots of 126 px. With 3 experts that gives 4 slots at 45 px spacing;
        // with 10 experts it gives 7 slots at 30 + 54 / 7 = 37 px.
        try {
            layout.removeAllViews();
            if (experts != null && experts.size() != 0) {
                rankIcon.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int iconWidth = rankIcon.getMeasuredWidth();
                int rankAvatarCount = experts.size();
                int marginRight = DeviceUtils.dp2px(getApplicationContext(), 10);
                int avatarTotalWidth = DeviceUtils.dp2px(getApplicationContext(), 32) + marginRight;
                int rankIconWidth = iconWidth + DeviceUtils.dp2px(getApplicationContext(), 28);
                int listWidth = DeviceUtils.getScreenWidth(getApplicationContext()) - (rankIconWidth);
                int iconCount = listWidth / (avatarTotalWidth);

                boolean isOverIcon = true;
                // 有足够位置的显示排行所有头像
                if (iconCount > (rankAvatarCount + 1)) {
                    iconCount = rankAvatarCount + 1;
                    isOverIcon = false;
                }

                ImageLoadParams params = new ImageLoadParams();
                params.defaultHolderRes = R.drawable.apk_mine_photo;
                params.height = DeviceUtils.dp2px(appContext, 32);
                params.width = DeviceUtils.dp2px(appContext, 32);
                params.tag = appContext.hashCode();
                params.isCircle = true; // 是否圆形显示

                int defaultMargin = DeviceUtils.dp2px(appContext, 15);
                int margin;
                // Overflow case: each slot gets the 10 dp spacing plus an equal share of the width
                // the full slots leave over.
                if (isOverIcon) {
                    //根据头像数等分剩余宽度
                    margin = marginRight + (listWidth - iconCount * avatarTotalWidth) / iconCount;
                } else if (listWidth < (avatarTotalWidth - marginRight + defaultMargin) * iconCount) {
                    //  放不下默认间距时使用较小间距
                    margin = marginRight;
                } else {
                    margin = defaultMargin;
                }

                // Slots before the last show experts in list order and open that user's page on
                // tap; the last slot is the arrow.
                for (int i = 0; i <= iconCount - 1; i++) {
                    View view;
                    if (i < iconCount - 1) {// 头像
                        view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_block_rank_avatar, null);
                        LoaderImageView ivAvatar = (LoaderImageView) view.findViewById(R.id.iv_avatar);
                        final RankModel rank = experts.get(i);
                        if (!StringUtils.isEmpty(rank.user_avatar.medium)) {
                            ImageLoader.getInstance().displayImage(appContext, ivAvatar, rank.user_avatar.medium, params, null);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommunityOperateDispatcher.getInstance().openPersonPage(getApplicationContext(), rank.user_id, 1, "话题列表", null);
                            }
                        });
                    } else { // 箭头
                        view = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_community_block_rank_avatar_arrow, null);
                        RoundedImageView ivMyAvatar = (RoundedImageView) view.findViewById(R.id.iv_my_avatar);
                        CommunityOperateDispatcher.getInstance().showMyPhoto2(this, ivMyAvatar, R.drawable.apk_mine_photo, false, null);
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = margin;

                    layout.addView(view, lp);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告点击
     * @param model
     */
    private void onAdClicked(final CRModel model) {
        try {
            // Banner and mini-banner clicks post two click statistics first. Type 1 opens the
            // topic named by attr_id, and banner clicks also log the view-topic events. Other
            // types send a server statistic for banners, then hand the click to the dispatcher
            // unless the type is not positive or ViewUtil intercepts the jump.
            if (model.getPosition() == CR_ID.BLOCK_BANNER.value() || model.getPosition() == CR_ID.BLOCK_MINI_BANNER.value()) {
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-djad");
                AnalysisClickAgent.onEvent(getApplicationContext(), "qz-banner");
            }
            if (model.type == 1) {
                if (model.getPosition() == CR_ID.BLOCK_BANNER.value() || model.getPosition() == CR_ID.BLOCK_MINI_BANNER.value()) {
                    YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "ckzt", -323, "圈子详情页");
                    YouMentEventUtils.getInstance().onEvent(appContext.getApplicationContext(), "qz-ckht", -334, null);
                }
                TopicDetailActivity.enterActivity(appContext, StringUtils.toInt(model.attr_id));
            } else {
                if (model.getPosition() == CR_ID.BLOCK_BANNER.value() || model.getPosition() == CR_ID.BLOCK_MINI_BANNER.value()) {
                    AppStatisticsController.getInstance().sendStatisticsToServer(this, model.type, "002000", 0, model.id, model.attr_text, model.attr_id);
                }
                // 非拦截广告
                if (model.type > 0 && !ViewUtil.interceptJump(this, model)) {
                    CommunityOperateDispatcher.getInstance().handleAdClick(getApplicationContext(), model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签到按钮点击
     */
    private void onCheckInClick() {//用户签到
        try {
            // A user id of 0 or less is treated as logged out and sent to login; an empty circle
            // nickname sends the user to the nickname editor. Otherwise the request is sent only
            // when the user has joined and no check-in is already pending.
            if (BeanManager.getInstance().getUserId(getApplicationContext()) <= 0) {
                ToastUtils.showToast(getApplicationContext(), "登录后再签到吧~");
                CommunityOperateDispatcher.getInstance().openLogin(getApplicationContext(), false);
            } else {
                if (StringUtils.isEmpty(BeanManager.getInstance().getUserCircleNickName(getApplicationContext()))) {
                    ToastUtils.showToast(getApplicationContext(), "设置个昵称后再签到吧~");
                    CommunityOperateDispatcher.getInstance().openNickNameEditor(getApplicationContext());
                } else if (isJoined() && !checkingIn) {
                    requestCheckIn();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭菜单
     */
    private void closeMenu() {
        // Slides the menu out, fades the backdrop and turns the arrow back. The container is
        // hidden only when the fade ends, so the slide stays visible while it plays.
        if (menuOpen) {
            menuOpen = false;
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_out);
            AlphaAnimation alphaMenuOut = new AlphaAnimation(1, 0);
            alphaMenuOut.setDuration(300);
            alphaMenuOut.setFillAfter(true);
            alphaMenuOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menuContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The arrow turns from 180 back to 360 degrees, which looks the same as 0.
            rotateMenuIcon(180, 360);
            menuLayout.startAnimation(animation);
            menuBackground.startAnimation(alphaMenuOut);
        }
    }

    private void rotateMenuIcon(int froDegrees, int toDegrees) {
        // Rotates about the arrow's centre, and fill-after keeps the final angle once the
        // animation ends.
        RotateAnimation anim = new RotateAnimation(froDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        titleArrow.startAnimation(anim);
    }

    /**
     * 打开、关闭 菜单
     */
    private void toggleMenu() {
        // Opening shows the container, animates it in, turns the arrow and refreshes the tab
        // labels. Click listeners are set again on every open on the even-indexed rows, whose
        // indexes equal the Tab codes. A tapped row saves the current tab's scroll position, sets
        // the new tab, and either restores that tab's cache or loads it, then refreshes the rank
        // row and title and closes.
        if (menuOpen) {
            closeMenu();
        } else {
            menuOpen = true;
            menuContainer.setVisibility(View.VISIBLE);
            AlphaAnimation alphaMenuIn = new AlphaAnimation(0, 1);
            alphaMenuIn.setDuration(300);
            alphaMenuIn.setFillAfter(true);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.menu_in);
            menuBackground.startAnimation(alphaMenuIn);
            menuLayout.startAnimation(animation);
            rotateMenuIcon(0, 180);
            menuBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                }
            });
            // Only even children are tabs; the odd children are skipped and get no listener.
            final int childCount = menuLayout.getChildCount();
            updateTabLabels(menuLayout);
            for (int i = 0; i < childCount; i++) {
                if (i % 2 == 0) {
                    final int tabIndex = i;
                    LinearLayout tabView = (LinearLayout) menuLayout.getChildAt(i);
                    tabView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is saved while currentTab still names the old tab, so
                            // it is stored under that tab.
                            saveScrollPosition(listView.getFirstVisiblePosition());
                            if (currentTab == tabIndex) {
                                closeMenu();
                            } else {
                                currentTab = tabIndex;
                                if (tabIndex == Tab.TAB_ALL.value()) {//全部
                                    try {
                                        AnalysisClickAgent.onEvent(appContext, "qz-qb");
                                        scrollToTop(true);
                                        // The load flag is cleared so a load still running for the
                                        // previous tab does not block the new tab's request.
                                        loadingInProgress = false;
                                        if (allTabFeeds != null && allTabFeeds.size() > 0) {
                                            feedList.clear();
                                            feedList.addAll(allTabFeeds);
                                            headerTopics.clear();
                                            headerTopics.addAll(allTabHeaderTopics);
                                            // Only the All tab puts cached top ads back into its
                                            // header; the elite and new tabs keep their own pinned
                                            // list, and ads would be skipped there anyway.
                                            insertTopAds(headerTopics);
                                            renderHeaderTopics();
                                            refreshAdapter();
                                            hideAdIfEmpty();
                                            restoreScrollPosition();
                                            refreshListState();
                                        } else {
                                            // With no cached items the tab loads its first page
                                            // without clearing.
                                            refreshFeeds(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (tabIndex == Tab.TAB_ELITE.value()) { // 精华
                                    try {
                                        AnalysisClickAgent.onEvent(appContext, "qz-jhq");
                                        scrollToTop(true);
                                        loadingInProgress = false;
                                        if (eliteTabFeeds != null && eliteTabFeeds.size() > 0) {
                                            feedList.clear();
                                            feedList.addAll(eliteTabFeeds);
                                            headerTopics.clear();
                                            headerTopics.addAll(eliteTabHeaderTopics);
                                            renderHeaderTopics();
                                            refreshAdapter();
                                            hideAdIfEmpty();
                                            restoreScrollPosition();
                                            refreshListState();
                                        } else {
                                            refreshFeeds(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (tabIndex == Tab.TAB_NEW.value()) { //新鲜
                                    try {
                                        scrollToTop(true);
                                        AnalysisClickAgent.onEvent(appContext, "qz-x");
                                        AnalysisClickAgent.onEvent(appContext, "qz-xx");
                                        loadingInProgress = false;
                                        if (newTabFeeds != null && newTabFeeds.size() > 0) {
                                            feedList.clear();
                                            feedList.addAll(newTabFeeds);
                                            headerTopics.clear();
                                            headerTopics.addAll(newTabHeaderTopics);
                                            renderHeaderTopics();
                                            refreshAdapter();
                                            hideAdIfEmpty();
                                            restoreScrollPosition();
                                            refreshListState();
                                        } else {
                                            refreshFeeds(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Refreshes the rank or special row for the new tab, using the
                                // block model already loaded.
                                updateExpertSection(blockModel);
                                updateTabTitle();
                                closeMenu();
                            }
                        }
                    });
                }
            }
        }

    }

    private void updateTabLabels(LinearLayout menuLayout) {
        try {
            // Each even child of the menu is a row whose child 0 is the icon and child 1 is the
            // label. The row matching currentTab gets the highlighted icon and red text, and the
            // others get the plain icon and dark text.
            int childCount = menuLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (i % 2 == 0) {
                    LinearLayout tabLayout = (LinearLayout) menuLayout.getChildAt(i);
                    ImageView tabIcon = (ImageView) tabLayout.getChildAt(0);
                    TextView tabText = (TextView) tabLayout.getChildAt(1);
                    if (i == Tab.TAB_ALL.value()) {
                        String tabStr = "全部";
                        tabText.setText(tabStr);
                        if (currentTab == Tab.TAB_ALL.value()) {
                            SkinManager.getInstance().setTextColor(tabText, R.color.red_b);
                            SkinManager.getInstance().setImageResource(tabIcon, R.drawable.tata_icon_sort_all_hover);
                        } else {
                            SkinManager.getInstance().setTextColor(tabText, R.color.black_a);
                            SkinManager.getInstance().setImageResource(tabIcon, R.drawable.tata_icon_sort_all);
                        }
                    } else if (i == Tab.TAB_ELITE.value()) {
                        String tabStr = "精华";
                        tabText.setText(tabStr);
                        if (currentTab == Tab.TAB_ELITE.value()) {
                            SkinManager.getInstance().setImageResource(tabIcon, R.drawable.tata_icon_sort_essence_hover);
                            SkinManager.getInstance().setTextColor(tabText, R.color.red_b);
                        } else {
                            SkinManager.getInstance().setImageResource(tabIcon, R.drawable.tata_icon_sort_essence);
                            SkinManager.getInstance().setTextColor(tabText, R.color.black_a);
                        }
                    } else if (i == Tab.TAB_NEW.value()) {
                        String tabStr = "新鲜";
                        tabText.setText(tabStr);
                        if (currentTab == Tab.TAB_NEW.value()) {
                            SkinManager.getInstance().setImageResource(tabIcon, R.drawable.tata_icon_sort_new_hover);
                            SkinManager.getInstance().setTextColor(tabText, R.color.red_b);
                        } else {
                            SkinManager.getInstance().setImageResource(tabIcon, R.drawable.tata_icon_sort_new);
                            SkinManager.getInstance().setTextColor(tabText, R.color.black_a);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTabTitle() {
        // The title bar text follows currentTab; a value other than the three Tab codes leaves the
        // text unchanged.
        if (currentTab == Tab.TAB_ALL.value()) {
            String tabStr = "全部";
            titleText.setText(tabStr);
        } else if (currentTab == Tab.TAB_ELITE.value()) {
            String tabStr = "精华";
            titleText.setText(tabStr);
        } else if (currentTab == Tab.TAB_NEW.value()) {
            String tabStr = "新鲜";
            titleText.setText(tabStr);
        }
    }

    public void onEventMainThread(BlockCloseEvent event) {
        // Closes only this block's screen; an unset or zero id never matches.
        if (mBlockId > 0 && mBlockId == event.blockId) {
            finish();
        }
    }

    /**
     * 删除帖子
     */
    public void onEventMainThread(TopicDeletedEvent event) {
        // Removes the deleted topic from the visible list and all three tab caches, matching by id
        // and only for items of type 1. Pinned header topics are not touched. The adapter is
        // notified only when something was removed.
        boolean changed = false;
        List<List<CommunityFeedModel>> lists = new ArrayList<>();
        lists.add(feedList);
        lists.add(allTabFeeds);
        lists.add(eliteTabFeeds);
        lists.add(newTabFeeds);
        for (List<CommunityFeedModel> list : lists) {
            Iterator<CommunityFeedModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                CommunityFeedModel model = iterator.next();
                if (event.topicId == model.id && model.type == 1) {
                    iterator.remove();
                    changed = true;
                }
            }
        }

        if (changed) {
            notifyAdapterChanged();
        }
    }

    /**
     * 更新列表底部状态
     * @param state -1:出错 0:普通 1:加载中 2:加载完成
     */
    private void updateFooter(int state) {
        // -1 shows the error footer and 1 the loading footer. 0 and 2 show the all-loaded text
        // when items exist and an empty footer otherwise, so the footer says loading is complete
        // after any page ends.
        switch (state) {
            case -1:
                ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.ERROR, "");
                break;
            case 0:
            case 2:
                if (feedList.size() > 0) {
                    ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "数据都加载完了哦！");
                } else {
                    ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
                }
                break;
            case 1:
                ListFooterUtil.getInstance().updateFooterState(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Set before super.finish so delayed callbacks that run during the close see it.
        finishing = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clears the visited id added in onCreate, unregisters the page's ad refresh, marks
            // the ad config destroyed, clears pending check-in state and listeners, and dismisses
            // a visible check-in toast.
            CommunityController.getInstance().removeLastVisitedId();
            CRController.getInstance().removePageRefresh(CR_ID.BLOCK_HOME.value(), hashCode(), listView);
            if (adRequestConfig != null) {
                adRequestConfig.setIsDestoryed(true);
                adRequestConfig.setOnBannerStateChangeListener(null);
            }
            checkingIn = false;
            ExtendOperationController.getInstance().unregister(this);

            if (listView != null) {
                ((PullToRefreshListView.InternalListView) listView).setScrollViewListener(null);
            }

            if (signToast != null && signToast.isShowing()) {
                signToast.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前所使用的adapter
     */
    private BaseAdapter currentAdapter() {
        // Before loadAds succeeds this is topicAdapter; afterwards it is the ad adapter, which
        // every notify call and scroll restore must use.
        return adapter != null ? adapter : topicAdapter;
    }

    /**
     * 话题被删除后刷新列表
     */
    public void onEventMainThread(DeleteTopicsEvent event) {
        // Any bulk delete reloads from fresh block info without clearing the list first.
        requestTopicList(false);
    }

    @Override
    public void excuteExtendOperation(int operation, Object obj) {
        try {
            // Operations -701 and -5000 re-fetch the unread count on the UI thread. Operation
            // -4085 shows the AKey unread dot when the stored count is above zero and the screen
            // is not finishing; it never hides the dot.
            if (operation == -701 || operation == -5000) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadExtraInfo();
                    }
                });
            } else if (operation == -4085) {// 未读消息
                if (!finishing) {
                    if (BeanManager.getInstance().getUnreadCount() > 0) {
                        getAKeyTopView().showUnreadDot(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 重置列表，重头开始加载列表
     */
    private void resetList() {
        // Shows the list and hides the loading view, then reloads from fresh block info, so a pull
        // refresh also picks up changed block details.
        listView.setVisibility(View.VISIBLE);
        loadingView.hide();
        requestTopicList(false);
    }

    /**
     * 发布成功
     */
    public void onEventMainThread(PublishTopicSuccessEvent event) {
        // Only a topic published to this block is handled. It is put at the front of the visible
        // list unless the elite tab is shown, and of the new and all caches. Each list gets it
        // only if it already holds items, so an empty list is left to load the topic from the
        // server.
        if (event.index == mBlockId && event.feedModel != null) {
            try {
                CommunityFeedModel model = event.feedModel;
                if (currentTab != Tab.TAB_ELITE.value()) {//精华上不加
                    if (feedList.size() > 0) {
                        feedList.add(0, model);
                    }
                }
                if (newTabFeeds.size() > 0) {
                    newTabFeeds.add(0, model);
                }
                if (allTabFeeds.size() > 0) {
                    allTabFeeds.add(0, model);
                }
                refreshAdapter();
                refreshListState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置医院后刷新
     */
    public void onEventMainThread(SetHospitalEvent event) {
        resetList();
    }

    public void onEventMainThread(ModuleEvent event) {
        if (event.eventName.equals("SetHospitalEvent")) {
            resetList();
        }
    }

    private void setJoined(boolean flag) {
        // A null block model leaves the flag unset, so isJoined stays false until block info
        // arrives.
        if (blockModel != null) {
            blockModel.is_joined = flag;
        }
    }

    private boolean isJoined() {
        return blockModel != null && blockModel.is_joined;
    }

    /**
     * 通知刷新列表
     */
    public void onEventMainThread(NotifyListViewDataChangedEvent event) {
        // The event's position field carries a screen hash code, so only this screen's adapter is
        // notified.
        if (activity.hashCode() == event.getPosition()) {
            if (currentAdapter() != null) {
                currentAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Callback for the end of the special-topic height animation.
     */
    private interface OnAnimationListener {
        public void onAnimationFinished();
    }

    /**
     * Called as the topic adapter builds each row. Once a row close to the end is built while more
     * data is expected, it clears hasMoreData and requests the next page, so the page is asked for
     * only once until GetTopicListEvent decides again.
     */
    private class TopicListGetViewCallBack implements CommunityBaseAdapter.OnGetViewCallback {
        @Override
        public void onGetView(final int position, final View view) {
            if (hasMoreData && topicAdapter != null && !finishing) {
                // For example, with 40 items the request fires when row 31 (40 - 1 - 8) or any
                // later row is built.
                if (position >= (topicAdapter.getCount() - 1 - PREFETCH_THRESHOLD)) {
                    hasMoreData = false;
                    loadTopics(true, false);
                }
            }
        }
    }

    /**
     * 话题列表的tab标识。
     */
    public enum Tab {
        TAB_ALL(0), //全部
        TAB_ELITE(2), //精华
        TAB_NEW(4); //新鲜

        private final int code;

        private Tab(int code) {
            this.code = code;
        }

        public int value() {
            return code;
        }
    }
}
