/*
 * Hosts the detail page for one news video: a player at the top, a RecyclerView with one header
 * view and a paged review list below it, and a bottom input bar for comments, collect and share.
 * onCreate builds views and helpers, then asks the presenter for the detail; onLoadDetailSuccess
 * starts the review loader, and its first successful page binds counts, recommends and share data,
 * then calls loadAd. The player is the native NewsVideoView unless h5PlayerUrl is non-empty, in
 * which case the web player is shown instead. A NewsVideoRefreshEvent or a share refresh swaps
 * newsId and topParams in place and runs resetPage, which clears per-page state and reloads
 * everything.
 */
package com.quavolix.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.levylin.loader.ListLoader;
import com.levylin.loader.listener.OnLoadSuccessListener;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.event.VideoPlayStatusEvent;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.event.VideoManagerStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.event.ClickReviewItemEvent;
import com.quavolix.news.event.CollectNewsEvent;
import com.quavolix.news.event.NewsVideoRefreshEvent;
import com.quavolix.news.model.NewsDetailContentModel;
import com.quavolix.news.model.NewsDetailModel;
import com.quavolix.news.model.NewsDetailRecommendModel;
import com.quavolix.news.model.NewsDetailReviewListModel;
import com.quavolix.news.model.NewsDetailVideoModel;
import com.quavolix.news.model.NewsReviewModel;
import com.quavolix.news.model.NewsUserType;
import com.quavolix.news.model.TopParams;
import com.quavolix.news.presenter.NewsDetailPresenter;
import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.quavolix.news.ui.adapter.NewsDetailAdapter;
import com.quavolix.news.ui.helper.NewsDetailEventHelper;
import com.quavolix.news.ui.helper.NewsDetailsVideoAuthorHelper;
import com.quavolix.news.ui.helper.NewsDetailsVideoHelper;
import com.quavolix.news.ui.helper.NewsShareHelper;
import com.quavolix.news.ui.helper.NewsVideoDetailSubReviewHelper;
import com.quavolix.news.ui.model.NewsDetailDataModel;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.event.NewsWebVideoCollectEvent;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.util.NewsUtils;
import com.quavolix.news.view.NewsCommentHelper;
import com.quavolix.news.view.NewsVideoView;
import com.quavolix.news.view.OnRecycleViewScrollListener;
import com.quavolix.news.view.ReviewDetailItemDecoration;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.app.common.event.LoginEvent;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.SwipeBackController;
import com.oblatia.framework.ui.utils.ProtocolUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.AKeyTopView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.loader.helper.RecyclerViewHelper;
import com.oblatia.period.base.presenter.BaseMVPActivity;
import com.oblatia.period.base.widget.inputbar.CollectButton;
import com.oblatia.period.base.widget.inputbar.CommonInputBar;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻详情-视频
 */
public class NewsDetailVideoActivity extends BaseMVPActivity<NewsDetailPresenter> implements GaParamInterface, NewsDetailPresenter.IView {
    /**
     * Intent and protocol extra keys; the public ones are read by callers that build the launch
     * intent.
     */
    public static final String KEY_CLASSIFY_NAME = "newsClassName";
    public static final String KEY_CLASSIFY_ID = "news_classify_id";
    public static final String KEY_H5_PLAYER_URL = "h5_player_url";
    public static final String KEY_IS_FROM_BOTTOM = "is_from_bottom";
    private static final String KEY_NEWS_ID = "newsId";
    private static final String KEY_TOP_PARAMS = "topParams";
    /**
     * Log tag used by the debug logging in this activity.
     */
    private static final String TAG = NewsDetailVideoActivity.class.getSimpleName();
    //用于头部和尾部列表曝光统计
    LinearLayoutManager layoutManager;
    /**
     * Identifies the news item for the presenter, loaders, helpers and statistics; resetPage
     * replaces it when another video is opened in place.
     */
    @ActivityProtocolExtra(KEY_NEWS_ID)
    int newsId;
    @ActivityProtocolExtra(KEY_CLASSIFY_NAME)
    String classifyName;
    @ActivityProtocolExtra(KEY_CLASSIFY_ID)
    int classifyId;
    @ActivityProtocolExtra(KEY_TOP_PARAMS)
    TopParams topParams;
    /**
     * Defaults to -1 when the extra is absent; it is passed through to exposure statistics and
     * returned by getEntrance.
     */
    @ActivityProtocolExtra("entrance")
    int entrance = -1;
    /**
     * 视频H5播放地址，为空时使用原生播放器
     */
    @ActivityProtocolExtra(KEY_H5_PLAYER_URL)
    String h5PlayerUrl;
    /**
     * 是否从视频底部Tab进入
     */
    @ActivityProtocolExtra(KEY_IS_FROM_BOTTOM)
    public boolean isFromVideoBottomTab;
    /**
     * Native player; shown when h5PlayerUrl is empty, hidden otherwise.
     */
    private NewsVideoView videoView;
    /**
     * Web player; assigned in initWebVideo, which runs inside initTitleAndViews, so it exists
     * before initVideoViews touches it.
     */
    NewsHomeWebVideoView webVideoView;
    /**
     * Holds the header view at position 0 followed by the reviews.
     */
    private RecyclerView recyclerView;
    private NewsDetailAdapter adapter;
    /**
     * Loading state for the detail and review request; loadingView belongs to the list area,
     * noTopParamsLoadingView covers the page when no topParams were passed in.
     */
    private LoadingView loadingView;
    private LoadingView noTopParamsLoadingView;
    private CommonInputBar inputBar;
    private Activity activity;
    private View emptyReviewView;
    private View headView;
    /**
     * Two header sections shown only after the detail loads; notPreviewLayout2's top is the scroll
     * threshold for the author bar.
     */
    private View notPreviewLayout;
    private View notPreviewLayout2;
    /**
     * Start time of the current page, handed to every helper with newsId as the page key;
     * resetPage sets a new value before pushing it to them.
     */
    private long pageTime = System.currentTimeMillis();
    /**
     * One list instance shared by the adapter, NewsDetailDataModel and NewsDetailEventHelper, so
     * clearing it in resetPage empties all three views of the data.
     */
    private List<NewsReviewModel> reviewList = new ArrayList<>();
    /**
     * Read once in initTitleAndViews from the door controller; later setup steps hide share icons
     * and skip share listeners based on it.
     */
    private boolean shareHidden;
    private NewsDetailsVideoHelper videoHelper;
    private NewsVideoDetailSubReviewHelper subReviewHelper;
    /**
     * Pages reviews through dataModel; its success listener performs the one-time page binding.
     */
    private ListLoader<NewsDetailReviewListModel, NewsReviewModel> listLoader;
    private NewsCommentHelper commentHelper;
    private NewsShareHelper shareHelper;
    private NewsDetailEventHelper eventHelper;
    /**
     * Last loaded detail; null until onLoadDetailSuccess, and loadAd dereferences it.
     */
    private NewsDetailModel detailModel;
    /**
     * 是否为美柚号或品牌号
     */
    private boolean isOblatiaAccount;
    /**
     * Author bar shown above the list once the header scrolls past notPreviewLayout2, only for the
     * accounts flagged in isOblatiaAccount.
     */
    private View authorHeadLayout;
    /**
     * view group for sub review
     */
    private ViewGroup subReviewLayout;
    /**
     * recommend layout root view
     */
    private LinearLayout aboutRootView;
    /**
     * for ad recommend item
     */
    private RelativeLayout adAboutLayout;
    /**
     * Created in loadAd; the scroll listeners check it for null because scrolling can happen
     * before any ad request.
     */
    private CRRequestConfig adRequestConfig;
    /**
     * 推荐内容是否已曝光
     */
    private boolean recommendExposed;
    private NewsDetailDataModel dataModel;
    private int screenWidth;
    private int screenHeight;
    private RecyclerViewHelper recyclerViewHelper;
    /**
     * First review page result for the current newsId; null means nothing has been bound yet,
     * which gates one-time binding, ad loading, collect clicks and the review count.
     */
    private NewsDetailReviewListModel reviewListModel;
    /**
     * Running sum of vertical scroll deltas, used as the distance back to the top. Example:
     * scrolling down 300 then up 100 leaves 200, and scrollToTop calls smoothScrollBy(0, -200).
     */
    private int scrollOffset;


    @Override
    protected void onNewIntent(Intent intent) {
        // Social share results can arrive as a new intent to this activity, so they are forwarded
        // to the share service.
        super.onNewIntent(intent);
        //分享回调
        SocialService.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering this page name tells the swipe-back controller to leave this page alone; it
        // is done before super.onCreate.
        SwipeBackController.getInstance().getIgnorePages().add(this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Screen size is cached for the web player height and the recommend visibility rectangle.
        screenWidth = DeviceUtils.getScreenWidth(getApplicationContext());
        screenHeight = DeviceUtils.getScreenHeight(getApplicationContext());
        // Order matters: views and shareHidden come first, the list and header before helpers that
        // receive the header, intent params before anything keyed by newsId except the adapter
        // (re-keyed in initShareAndHelpers), and initVideoViews before setupVideoPlayer uses
        // videoView.
        initTitleAndViews();
        initReviewList();
        initIntentParams();
        bindListeners();
        initDataLoader();
        initShareAndHelpers();
        loadDetail();
        initVideoViews();
        // With topParams from the intent the player starts at once; otherwise the full-page loader
        // waits for onLoadDetailSuccess to build topParams.
        setupVideoPlayer(topParams, false);
        showTopParams(topParams);
        showNoTopParamsState(topParams);
    }

    /**
     * Reads plain intent extras only when the launch did not come through the protocol route; in
     * the protocol case these fields are left untouched here.
     */
    private void initIntentParams() {
        Intent intent = getIntent();
        //是否为其他应用跳转过来,fromApplication
        if (!ProtocolUtil.isFromProtocol(intent)) {
            newsId = intent.getIntExtra(KEY_NEWS_ID, 0);
            topParams = intent.getParcelableExtra(KEY_TOP_PARAMS);
            isFromVideoBottomTab = getIntent().getBooleanExtra(KEY_IS_FROM_BOTTOM, false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_detail_video;
    }


    private void initVideoViews() {
        videoView = (NewsVideoView) findViewById(R.id.news_detail_video_view);
        // Ad fetching on the player stays off until loadAd decides ads are enabled and turns it on
        // for the visible player.
        videoView.setGetAd(false);
        // When sharing is off, no share listener is set here. The setOnShareClickListener at the
        // end of this method follows the same rule.
        if (!shareHidden) {
            videoView.setOnShareClickListener(shareClickListener);
        }
        // One countdown view is shared by both players; its ad id and position depend on whether
        // the page was entered from the video bottom tab or from the detail feed.
        AdVideoCountDownView adVideoCountDownView = (AdVideoCountDownView) findViewById(R.id.adCountDownView);
        adVideoCountDownView.setGetAd(false);
        if (!isFromVideoBottomTab) {
            //倒计时广告----从详情类别进入
            adVideoCountDownView.setAdIdAndPos(CR_ID.NEWS_DETAIL, CR_ID.NEWS_DETAIL_VIDEO_COUNT_DOWN);
        } else {
            //倒计时广告----从Feeds类别进入
            adVideoCountDownView.setAdIdAndPos(CR_ID.VIDEO_NEWS_DETAIL, CR_ID.VIDEO_NEWS_DETAIL_COUNT_DOWN);
        }

        //关于倒计时广告
        videoView.setAdVideoCountDownView(adVideoCountDownView);
        webVideoView.setAdVideoCountDownView(adVideoCountDownView);
        videoView.setShowTitleNotFull(false);
        if (!shareHidden) {
            videoView.setOnShareClickListener(shareClickListener);
        }
    }

    /**
     * Shared by the native player's share button and the web player's share callback; it opens the
     * share panel through NewsShareHelper.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareHelper.showWithSpjs(true, "视频分享", true);
        }
    };

    /**
     * Passes the given topParams to the video helper for the header; nothing happens when
     * topParams is null.
     */
    private void showTopParams(TopParams topParams) {
        if (topParams != null) {
            LogUtils.d(TAG, "showTopParams.topParams=" + topParams);
            NewsDetailVideoModel video = new NewsDetailVideoModel();
            video.time = topParams.getVideo_time();
            video.sd_url = topParams.getSd_url();
            video.hd_url = topParams.getHd_url();
            video.sd_size = topParams.getSd_size();
            // The first image becomes the thumbnail only when the list exists and is non-empty.
            if (topParams.getImages() != null && !topParams.getImages().isEmpty()) {
                video.thumb = topParams.getImages().get(0);
            }
            videoHelper.setTopParams(topParams);
        }
    }

    /**
     * Configures the player from topParams and picks native or web playback; pausePlayer true
     * prepares the native view without starting it, which refreshVideo relies on.
     */
    private void setupVideoPlayer(TopParams topParams, boolean pausePlayer) {   //pausePlayer 为true时不自动播放
        if (topParams != null) {
            videoView.setPlaySource(topParams.getSd_url());
            videoView.setVideoSize(topParams.getSd_size());
            if(topParams.getImages() != null && !topParams.getImages().isEmpty()) {
                videoView.setVideoPic(topParams.getImages().get(0));
            }
            videoView.setVideoTime(topParams.getVideo_time());
            videoView.setTitle(topParams.getTitle());
            videoView.setNewsId(newsId);
            videoView.setClassifyName(classifyName);
            videoView.setClassifyId(classifyId);
            // The key tag marks the entry source for the player, bottom video tab or home feed,
            // the same choice made in loadWebVideo.
            if (isFromVideoBottomTab) {        //进入详情来源：来自视频列表底部Tab
                videoView.setKeyTag("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS");
            } else {
                videoView.setKeyTag("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS");
            }
            boolean isWebVideo = !StringUtils.isNullOrEmpty(h5PlayerUrl);
            // The source is hidden in the header exactly when a web player URL is present.
            videoHelper.setHideSource(StringUtils.isNullOrEmpty(h5PlayerUrl) ? false : true);
            if (isWebVideo) {
                videoView.setVisibility(View.GONE);
                webVideoView.setVisibility(View.VISIBLE);
                webVideoView.setTab_id(classifyId);
                // Any web video already playing is paused before this page binds its own, with -1
                // as the seek time.
                NewsWebVideoControllerHelper.getInstance().pauseVideo();
                loadWebVideo(-1);
                setupWebVideoShare();
            } else {
                videoView.setVisibility(View.VISIBLE);
                webVideoView.setVisibility(View.GONE);
                if (pausePlayer) {
                    videoView.initView();
                } else {
                    videoView.playVideo();
                }
                // Called on both native paths, whether playback starts or not.
                videoView.onPlayEvent();
            }
            // Each new source resets the shared countdown view so its state from the previous
            // video does not carry over.
            resetAdCountDown();

        }
    }

    /**
     * Both players hold the same countdown view after initVideoViews, so the native player's
     * reference is tried first and the web one only if it is null.
     */
    private void resetAdCountDown() {
        if (videoView.getAdVideoCountDownView() != null) {
            videoView.getAdVideoCountDownView().resetStatus();
        } else if (webVideoView.getAdVideoCountDownView() != null) {
            webVideoView.getAdVideoCountDownView().resetStatus();
        }
    }

    /**
     * Web-player share opens the same panel as native share; collect needs a network connection
     * and otherwise shows the failure toast without calling the controller.
     */
    private void setupWebVideoShare() {
        webVideoView.setWebVideoShareListener(new NewsHomeWebVideoView.WebVideoShareListener() {
            @Override
            public void onShare(TalkModel talkModel) {
                shareHelper.showWithSpjs(true, "视频分享", true);
            }

            @Override
            public void onCollect(TalkModel talkModel) {
                if (NetWorkStatusUtils.isNetworkAvailable(NewsDetailVideoActivity.this)) {
                    NewsDetailController.getInstance().collectNewsWithCallback(NewsDetailVideoActivity.this, newsId, true, "视频收藏", collectCallback);
                } else {
                    ToastUtils.showToast(NewsDetailVideoActivity.this, R.string.collect_news_failed);
                }
            }
        });
    }

    /**
     * A collect state change from the web player is re-posted through collectCallback so the rest
     * of the app sees it as a video detail collect.
     */
    public void onEventMainThread(NewsWebVideoCollectEvent event) {
        if (videoView != null && collectCallback != null) {
            collectCallback.onResult(event.isCollected);
        }
    }

    /**
     * Turns a boolean collect result into a CollectNewsEvent for this newsId, flagged
     * isFromVideoDetail, and posts it on the default bus.
     */
    CommomCallBack collectCallback = new CommomCallBack() {
        @Override
        public void onResult(Object object) {
            boolean isChecked = (boolean) object;
            CollectNewsEvent collectNewsEvent = new CollectNewsEvent(null, null, 0, isChecked, newsId);
            collectNewsEvent.isFromVideoDetail = true;
            EventBus.getDefault().post(collectNewsEvent);
        }
    };

    /**
     * Shows the full-page loader only when no topParams are available; a tap retries the detail
     * request unless one is already loading, avoiding duplicate requests.
     */
    private void showNoTopParamsState(TopParams topParams) {
        if (topParams == null) {
            noTopParamsLoadingView.setVisibility(View.VISIBLE);
            noTopParamsLoadingView.setStatus(LoadingView.STATUS_LOADING);
            noTopParamsLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noTopParamsLoadingView.getStatus() != LoadingView.STATUS_LOADING) {
                        presenter.requestDetail();
                    }
                }
            });
        }
    }

    private void initTitleAndViews() {
        // shareHidden must be set before bindListeners and initVideoViews read it.
        shareHidden = NewsHomeDoorController.getInstance().isShareDisabled(getBaseContext());
        activity = this;
        titleBarCommon.setRightButtonRes(R.drawable.btn_more_selector);
        // The title bar's more button stays hidden until the review model brings share data; the
        // title bar itself is hidden just below and a separate more_btn is used.
        titleBarCommon.getRightButtonView().setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        noTopParamsLoadingView = (LoadingView) findViewById(R.id.news_detail_video_no_topParams_loadingView);
        recyclerView = (RecyclerView) findViewById(R.id.lv_news_reviews);
        inputBar = (CommonInputBar) findViewById(R.id.layout_news_detail_input_bar);
        titleBarCommon.setVisibility(View.GONE);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both more buttons open the share panel with the first argument true, while the
                // input bar's share uses false.
                shareHelper.show(true,"右上角分享");
            }
        });
        authorHeadLayout = findViewById(R.id.ll_head_author);
        subReviewLayout = (ViewGroup) findViewById(R.id.sub_review_layout);
        initWebVideo();
    }

    /**
     * Attaching the activity to the shared web video controller comes before the web view is used;
     * onPause and onDestroy pause and release it.
     */
    private void initWebVideo() {
        NewsWebVideoControllerHelper.getInstance().attachActivity(this);
        webVideoView = (NewsHomeWebVideoView) findViewById(R.id.web_videoView);
        webVideoView.setGetAd(false);

    }

    private void loadWebVideo(int seekTime) {
        if (topParams != null) {
            // The web player height keeps a 640:360 ratio to the screen width. Example: a width of
            // 1080 gives 1080 * 360 / 640 = 607.5, truncated to 607.
            int talkVideoHeight = (int) (screenWidth * 360 / 640f);
            TalkModel talkModel = new TalkModel();
            talkModel.id = newsId;
            talkModel.hd_url = topParams.getHd_url();
            talkModel.sd_url = topParams.getSd_url();
            talkModel.images = topParams.getImages();
            talkModel.title = topParams.getTitle();
            talkModel.video_time = topParams.getVideo_time();
            talkModel.h5_player_url = h5PlayerUrl;
            talkModel.sd_size = topParams.getSd_size();
            talkModel.isDetail = 1;
            // If the controller still holds a model for the same newsId, its seekTime carries over
            // so playback resumes where it left off.
            TalkModel saveModel = NewsWebVideoControllerHelper.getInstance().getTalkModel();
            if (saveModel != null && saveModel.id == newsId) {
                talkModel.seekTime = saveModel.seekTime;
            }
            // The first image is used only when topParams carries a non-empty image list, as in
            // showTopParams.
            String firstImage = talkModel.images != null && !talkModel.images.isEmpty() ? talkModel.images.get(0) : null;
            VideoViewInfo videoViewInfo = new VideoViewInfo(firstImage, talkModel.sd_url, talkModel.hd_url, talkModel.title, "", talkModel.video_time);
            videoViewInfo.totalSizeStr = talkModel.sd_size;
            VideoViewSetInfo videoViewSetInfo = new VideoViewSetInfo(true, false, true, false, false, screenWidth, talkVideoHeight);
            // The home-feed tag is the default, replaced by the video-feed tag only for bottom-tab
            // entries.
            String keyTag = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS";
            if (isFromVideoBottomTab) {    //进入详情来源：来自视频列表底部Tab
                keyTag = "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS";
            }
            // The seekTime argument is -1 when called from setupVideoPlayer.
            webVideoView.bindData(keyTag, seekTime, talkModel, videoViewInfo, videoViewSetInfo, null);
        }
    }


    private void bindListeners() {
        titleBarCommon.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.show(true,"右上角分享");
            }
        });
        inputBar.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCommentButtonClick();
            }
        });

        // Collecting is ignored until the first review page has loaded; with a connection the
        // controller's result decides whether the button toggles, and offline the toast matches
        // the attempted action while false keeps the button as it was.
        inputBar.setOnCollectButtonClickListener(new CollectButton.OnCollectButtonClickListener() {
            @Override
            public boolean onCollectClick(boolean isCollect) {
                if (reviewListModel != null) {
                    if (NetWorkStatusUtils.isConnected(activity)) {
                        return NewsDetailController.getInstance().collectNews(activity, newsId,
                                isCollect, pageTime, "右下角收藏");
                    } else {
                        if (isCollect) {
                            ToastUtils.showToast(activity, R.string.collect_news_failed);
                        } else {
                            ToastUtils.showToast(activity, R.string.not_collect_news_failed);
                        }
                    }
                }
                return false;
            }
        });

        inputBar.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.show(false,"右下角分享");
            }
        });

        // With sharing off the input bar drops its share icon; the listener above is still set but
        // has nothing to receive clicks.
        if (shareHidden) {
            inputBar.setShowShareIcon(false);
        }

        // Tapping the list loader retries the detail only when it is not already loading.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadDetail();
                }
            }
        });
        getAKeyTopView().setOnAKeyTopClickListener(new AKeyTopView.OnAKeyTopClickListener() {
            @Override
            public void onAKeyTopClick() {
                scrollToTop();
            }
        });
    }

    /**
     * Builds the list, the header and its sub-views, and the scroll listeners that drive exposure,
     * the author bar, the back-to-top button and the ad scroll state.
     */
    private void initReviewList() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ReviewDetailItemDecoration(this));
        // The adapter is built before initIntentParams runs; initShareAndHelpers later calls
        // setIds to pass the final newsId and pageTime.
        adapter = new NewsDetailAdapter(reviewList, newsId, pageTime);
        headView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_newsdetails_video_head, recyclerView, false);
        notPreviewLayout = headView.findViewById(R.id.header_not_preview_layout);
        notPreviewLayout2 = headView.findViewById(R.id.header_not_preview_layout_2);
        aboutRootView = (LinearLayout) headView.findViewById(R.id.video_head_about_rootV);
        adAboutLayout = (RelativeLayout) headView.findViewById(R.id.ad_rl_about);
        emptyReviewView = headView.findViewById(R.id.video_head_empty_tv);
        // After each layout pass, load-more follows the empty-review hint: off while the hint is
        // visible, on when hidden; nothing changes while the loading view is showing.
        emptyReviewView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!loadingView.isShown()) {
                    if (emptyReviewView.getVisibility() == View.VISIBLE) {
                        recyclerViewHelper.setLoadMoreEnabled(false);
                    } else {
                        recyclerViewHelper.setLoadMoreEnabled(true);
                    }
                }
            }
        });

        // Tapping the empty-review hint opens the reply input for the news item itself, with no
        // target review.
        emptyReviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentHelper.showReplyInput(newsId, null, null, pageTime);
            }
        });

        // The header must be added before setAdapter; it occupies position 0, so the first review
        // is at position 1.
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OnRecycleViewScrollListener(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getAKeyTopView().setScrollIdle(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy is positive when scrolling down, so scrollOffset tracks the distance from the
                // top and the back-to-top button learns the direction.
                scrollOffset += dy;
                getAKeyTopView().setScrollDown(dy > 0);
                updateAKeyTopVisibility();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                reportRecommendExposure(firstPosition);
                checkOblatiaAccountScroll(firstPosition);
            }
        });
        // Reports the list's scroll state to the ad request config: 1 while dragging, 2 when idle,
        // 3 on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                if (state == RecyclerView.SCROLL_STATE_DRAGGING && adRequestConfig != null) {
                    adRequestConfig.setListViewStatus(1);
                }
                if (state == RecyclerView.SCROLL_STATE_IDLE && adRequestConfig != null) {
                    adRequestConfig.setListViewStatus(2);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (adRequestConfig != null) {
                    adRequestConfig.setListViewStatus(3);
                }
            }
        });
    }

    /**
     * 是否开启广告
     */
    private boolean isAdEnabled() {
        // Ads need the global switch on and a loaded review model whose is_show_partner_ad is
        // false; with no review model the answer is false.
        return !CRController.getInstance().isDisableAD() && (reviewListModel != null ? !reviewListModel.is_show_partner_ad : false);
    }

    /**
     * Requests the in-list and floor ads plus the countdown ad for the visible player; it runs
     * from the first review page success, after detailModel is set.
     */
    private void loadAd() {
        if (isAdEnabled()) {
            // isFromVS falls back to false and publisherId to 0 when the data is missing.
            boolean isFromVS = reviewListModel != null ? reviewListModel.is_show_ad : false;
            int publisherId = detailModel != null && detailModel.publisher != null ? detailModel.publisher.id : 0;
            final CR_ID cr_id = getVideoAdId();
            final CR_ID cr_pos = getRecommendAdId();
            // this.hashCode() keys both the page refresh registration and the local key in the
            // request, so the two refer to this activity instance.
            CRController.getInstance().addPageRefresh(cr_id.value(), this.hashCode());
            LogUtils.log(TAG, "loadMYADData加载广告数据");
            //初始化广告流程请求参数 注意详情和列表 是否来自VS
            adRequestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                    .withCr_id(cr_id).withAd_pos(cr_pos)
                    .withNews_id(newsId).withFromVS(isFromVS)
                    .withPublisherId(publisherId).withLocalKucunKey(this.hashCode())
                    .withOnCRClickListener(new OnCRClickListener() {
                        @Override
                        public void onClick(CRModel crModel) {
                            //定制跳转逻辑
                            if (!ViewUtil.interceptJump(NewsDetailVideoActivity.this, crModel)) {
                                //默认跳转逻辑
                                ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class).handleClickAD(context, crModel);
                            }
                        }
                    }).build());
            adRequestConfig.setLayoutInflater(this, ViewFactory.from(this).getLayoutInflater());
            // detailModel is read without a null check here, so this must only run after
            // onLoadDetailSuccess.
            boolean isShowAbout = detailModel.news_recommend != null && !detailModel.news_recommend.isEmpty();
            if (detailModel.news_detail != null) {
                adRequestConfig.setEnableNewsDetailAD(adAboutLayout, detailModel.news_detail.source_type, isShowAbout);
            }

            // A failed request is ignored and the page keeps running without these ads.
            CRController.getInstance().requestQuavolixAD(adRequestConfig, new OnCrListener() {
                @Override
                public void onFail(String ex) {
                }

                @Override
                public void onComplete(HashMap<Integer, List<CRModel>> adHashMap) {

                    //推荐位广告
                    List<CRDataModel> topADModels = new ArrayList<>();
                    //底部广告
                    List<CRDataModel> floorADModels = new ArrayList<>();
                    // Results are keyed by ad position value: the recommend position fills the top
                    // list and the floor id fills the bottom list; missing or empty entries leave
                    // their list empty.
                    if (adHashMap != null && !adHashMap.isEmpty()) {
                        List<CRModel> topList = adHashMap.get(cr_pos.value());
                        if (topList != null && !topList.isEmpty()) {
                            //格式化CRModel CRDataModel
                            List<CRModel> crModels = CRController.getInstance().sortADByOrdinal(topList);
                            for (CRModel crModel : crModels) {
                                topADModels.add(new CRDataModel(crModel, crModel
                                        .ordinal - 1));
                            }
                        }

                        List<CRModel> bottomList = adHashMap.get(getFloorAdId().value());
                        if (bottomList != null && !bottomList.isEmpty()) {
                            List<CRModel> bottomCRModels = bottomList;
                            for (CRModel crModel : bottomCRModels) {
                                floorADModels.add(new CRDataModel(crModel, crModel
                                        .ordinal - 1));
                            }
                        }
                    }

                    // The top ads go to the header recommend area; floor ads are shown over the
                    // list, placed using the input bar height, which counts as 0 when the bar is
                    // null.
                    if (videoHelper != null) {
                        videoHelper.updateCRData(adRequestConfig, topADModels);

                        //底部广告
                        int inputBarHeight = inputBar == null ? 0 : inputBar.getHeight();
                        videoHelper.showCRAd(adRequestConfig, floorADModels, recyclerView, inputBarHeight, getVideoAdId(), getFloorAdId());
                    }
                }
            });
            // The countdown ad is requested for whichever player is visible, the native one
            // checked first, and that player's ad fetching is turned on.
            AdVideoCountDownView adVideoCountDownView = null;
            if (videoView.getVisibility() == View.VISIBLE && videoView.getAdVideoCountDownView() != null) {
                videoView.setGetAd(true);
                adVideoCountDownView = videoView.getAdVideoCountDownView();
                //请求视频倒计时广告
                CRController.getInstance().getVideoCountDownManager().requestCountDownAd(this, adVideoCountDownView.getCr_id(), adVideoCountDownView.getAd_pos(), adVideoCountDownView);
            } else if (webVideoView.getVisibility() == View.VISIBLE && webVideoView.getAdVideoCountDownView() != null) {
                webVideoView.setGetAd(true);
                adVideoCountDownView = webVideoView.getAdVideoCountDownView();
                //请求视频倒计时广告
                CRController.getInstance().getVideoCountDownManager().requestCountDownAd(this, adVideoCountDownView.getCr_id(), adVideoCountDownView.getAd_pos(), adVideoCountDownView);
            }
            adVideoCountDownView.setGetAd(true);
        }
    }

    /**
     * The three id getters pick the video-tab set or the news-detail set by entry source, so all
     * ad ids for one page come from the same set.
     */
    private CR_ID getVideoAdId() {
        if (isFromVideoBottomTab) {
            //底部视频
            return CR_ID.VIDEO_NEWS_DETAIL;
        } else {
            return CR_ID.NEWS_DETAIL;
        }
    }

    private CR_ID getRecommendAdId() {
        if (isFromVideoBottomTab) {
            //底部视频
            return CR_ID.VIDEO_NEWS_DETAIL_RECOMMEND_ITEM;
        } else {
            return CR_ID.NEWS_DETAIL_RECOMMEND_ITEM;
        }
    }

    private CR_ID getFloorAdId() {
        if (isFromVideoBottomTab) {
            //底部视频
            return CR_ID.VIDEO_NEWS_DETAIL_FLOOR;
        } else {
            return CR_ID.NEWS_DETAIL_FLOOR;
        }
    }

    private void initDataLoader() {
        // Load-more starts disabled and is enabled only after the first page shows data exists.
        recyclerViewHelper = new RecyclerViewHelper(recyclerView);
        recyclerViewHelper.setLoadMoreEnabled(false);
        dataModel = new NewsDetailDataModel(this, reviewList, newsId);
        listLoader = new ListLoader<>(dataModel);
        listLoader.setListViewHelper(recyclerViewHelper);
        listLoader.setOnLoadSuccessListener(new OnLoadSuccessListener<NewsDetailReviewListModel>() {
            @Override
            public void onSuccess(boolean isResultEmpty, NewsDetailReviewListModel newsDetailReviewListModel) {
                loadingView.fadeHide();
                if (newsDetailReviewListModel != null && reviewListModel == null) {
                    reviewListModel = newsDetailReviewListModel;

                    videoHelper.setRecommends(newsDetailReviewListModel.news_recommend);
                    eventHelper.setReviewListModel(newsDetailReviewListModel);
                    bindReviewInfo(newsDetailReviewListModel);
                    // Share data, and the title bar's more button, appear only when the response
                    // carries share_body.
                    if (newsDetailReviewListModel.share_body != null) {
                        shareHelper.bindReviewModel(newsDetailReviewListModel);
                        titleBarCommon.getRightButtonView().setVisibility(View.VISIBLE);
                    }
                    adapter.setBanned(newsDetailReviewListModel.isNoTalking());
                    // An empty first page disables load-more and shows the empty hint; otherwise
                    // the hint hides and paging continues.
                    recyclerViewHelper.setLoadMoreEnabled(!dataModel.isEmpty());
                    if (dataModel.isEmpty()) {
                        emptyReviewView.setVisibility(View.VISIBLE);
                    } else {
                        emptyReviewView.setVisibility(View.GONE);
                    }
                    loadAd();
                }
            }
        });
    }

    /**
     * Creates the comment, sub-review, share, video and event helpers, each keyed by newsId and
     * pageTime; resetPage re-keys the same instances rather than creating new ones.
     */
    private void initShareAndHelpers() {
        commentHelper = new NewsCommentHelper(inputBar);
        commentHelper.setTarget(newsId, pageTime);
        adapter.setIds(newsId, pageTime);
        subReviewHelper = new NewsVideoDetailSubReviewHelper(this, newsId, subReviewLayout, commentHelper);
        subReviewHelper.updateParams(newsId, pageTime);
        // A share-panel refresh reloads the current video page without autoplay.
        shareHelper = new NewsShareHelper(this, inputBar, newsId, pageTime, new NewsShareHelper.ShareRefreshListener() {
            @Override
            public void onRefresh(View source) {
                refreshVideo();
            }
        });
        videoHelper = new NewsDetailsVideoHelper(this, headView, newsId);
        NewsDetailsVideoAuthorHelper authorHelper = new NewsDetailsVideoAuthorHelper(this, authorHeadLayout);
        videoHelper.setAuthorHelper(authorHelper);
        // After a review is posted or removed, the list jumps to the first review (position 1)
        // below the author bar when it is shown, then a posted runnable recomputes scrollOffset
        // once layout settles.
        eventHelper = new NewsDetailEventHelper(emptyReviewView, newsId, reviewList, adapter, inputBar, pageTime) {
            @Override
            public void onReviewsChanged() {
                LogUtils.d(TAG, "scrollToListTopWhenPostSuccess");
                int offset = isOblatiaAccount ? authorHeadLayout.getHeight() : 0;
                layoutManager.scrollToPositionWithOffset(1, offset);
                //保存recyclerview 头部top值
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        //记录滚动偏移量
                        if (layoutManager.findLastVisibleItemPosition() == 0) {
                            scrollOffset = -adapter.getHeaderView().getTop();
                        } else {
                            scrollOffset = adapter.getHeaderView().getHeight();
                        }
                    }
                });
            }
        };
        // The helper's bus registration is paired with unregisterEventBus in onDestroy.
        eventHelper.registerEventBus();
    }

    /**
     * Stops both players and reloads the same newsId, with the native player prepared but not
     * started.
     */
    private void refreshVideo() {
        videoView.reset();
        NewsWebVideoControllerHelper.getInstance().pauseVideo();
        resetPage(true);
    }

    private void scrollToTop() {
        // Scrolls up by the tracked offset, which brings the header back to the top when
        // scrollOffset matches the real scroll position.
        recyclerView.smoothScrollBy(0, -scrollOffset);
    }

    private void updateAKeyTopVisibility() {
        // The back-to-top button appears once the last visible item is past position 4, the header
        // plus four reviews, and hides otherwise.
        if (layoutManager.findLastVisibleItemPosition() > 4) {
            getAKeyTopView().show();
        } else {
            getAKeyTopView().hide();
        }
    }

    /**
     * 推荐内容可见时上报曝光
     */
    private void reportRecommendExposure(int firstPosition) {
        // Exposure indexes are 1-based and count every recommend, including ones skipped for an
        // empty redirect_url. Example: with three recommends and the second lacking a URL, indexes
        // 1 and 3 are reported.
        int exIndex = 0;
        //是否在第一页,包含头部内容
        if (firstPosition <= 0) {
            // recommendExposed makes this a single report per page load. resetPage clears it.
            if (!recommendExposed
                    && reviewListModel != null
                    && reviewListModel.news_recommend != null
                    && reviewListModel.news_recommend.size() > 0) {
                // getLocalVisibleRect fills the rectangle with the visible part of the recommend
                // area and returns whether any of it is on screen; the screen-size values are
                // overwritten.
                Rect rect = new Rect(0, 0, screenWidth, screenHeight);
                if (aboutRootView.getLocalVisibleRect(rect)) {
                    recommendExposed = true;
                    for (NewsDetailRecommendModel about : reviewListModel.news_recommend) {
                        exIndex++;
                        if (!StringUtils.isNullOrEmpty(about.redirect_url)) {
                            NewsDetailController.getInstance()
                                    .postStatisticsInfo(
                                            getApplicationContext(),
                                            about.redirect_url,
                                            exIndex,
                                            StatisticsAction.ACTION_EXPOSURE.getAction(),
                                            about.author,
                                            entrance);
                        }
                    }
                }
            }
        }
    }

    /**
     * With no reviews the reply input opens directly; otherwise the button toggles between the
     * header and the first review, and does nothing while the list is still scrolling.
     */
    private void onCommentButtonClick() {
        if (getReviewCount() == 0) {
            commentHelper.showReplyInput(newsId, null, null, pageTime);
        } else {
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int authorHeadHeight = isOblatiaAccount ? authorHeadLayout.getHeight() : 0;
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    View headerView = adapter.getHeaderView();
                    // If the list end is visible while the header is partly scrolled off, the list
                    // is short, so the button scrolls back to the top instead of trying to move
                    // further down.
                    if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1 && headerView.getTop() < 0) {
                        recyclerView.smoothScrollBy(0, -scrollOffset);
                        return;
                    }
                    // When the header's bottom already rests at the author bar's bottom, the
                    // reviews are in view and the button scrolls back to the top.
                    if (isOblatiaAccount && headerView.getHeight() + headerView.getTop() == authorHeadHeight) {
                        recyclerView.smoothScrollBy(0, -scrollOffset);
                    } else {
                        // Otherwise it scrolls so the header's bottom meets the author bar, or the
                        // list top when the bar is off. Example: top -100, height 800, bar 0 gives
                        // a scroll of 700.
                        recyclerView.smoothScrollBy(0, headerView.getTop() + headerView.getHeight() - authorHeadHeight);
                    }
                } else {
                    // With the header fully off screen the button returns to the top.
                    recyclerView.smoothScrollBy(0, -scrollOffset);
                }
            }
        }
    }

    private int getReviewCount() {
        // Without a loaded review model the count is 0, which sends the comment button straight to
        // the reply input.
        return reviewListModel == null ? 0 : reviewListModel.review_count;
    }

    private void bindReviewInfo(NewsDetailReviewListModel model) {
        if (model != null) {
            inputBar.setCollectState(model.is_favorite);
            updateReviewCount(model.review_count);
        }
    }

    private void updateReviewCount(int count) {
        inputBar.setReviewCount(count);
    }


    @Override
    public void onEventMainThread(LoginEvent event) {
        // After login the review list reloads, so user-specific state such as collect comes back
        // fresh.
        listLoader.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions from the base class or the share callback are caught and printed so a failed
        // result does not crash the page.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            //分享回调
            SocialService.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The presenter is created on first use and re-pointed at the current newsId on later calls,
     * then asked for the detail; the result comes back through onLoadDetailSuccess or
     * onLoadDetailFailure.
     */
    private void loadDetail() {
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        if (presenter == null) {
            presenter = new NewsDetailPresenter(newsId, this);
        } else {
            presenter.setNewsId(newsId);
        }
        presenter.requestDetail();
    }

    /**
     * Switches the page to a tapped recommend: its redirect URL yields the web player URL at index
     * 0 and the topParams JSON at index 1.
     */
    public void onEventMainThread(NewsVideoRefreshEvent event) {
        try {
            NewsDetailRecommendModel recommendModel = event.getRecommendModel();
            String[] news = NewsUtils.parseRedirectUrl(recommendModel.redirect_url);
            String topParamsStr = news[1];

            TopParams newTopParams = null;
            // An empty topParams string leaves topParams null, so the full-page loader shows until
            // the detail arrives.
            if (!TextUtils.isEmpty(topParamsStr)) {
                newTopParams = JSON.parseObject(topParamsStr, TopParams.class);
            }
            // Fields are assigned only after parsing, so an exception thrown while parsing leaves
            // the current page unchanged.
            newsId = recommendModel.id;
            h5PlayerUrl = news[0];
            topParams = newTopParams;

            // classifyId is reset to 0 for the new item because the recommend carries no category.
            classifyId = 0;
            resetPage(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the page for the current newsId and topParams: the player is set up first, then
     * per-page flags, the review model and the list are cleared, a new pageTime is pushed to every
     * helper, and the detail is requested again.
     */
    private void resetPage(boolean pausePlayer) {
        showTopParams(topParams);
        setupVideoPlayer(topParams, pausePlayer);
        showNoTopParamsState(topParams);
        isOblatiaAccount = false;
        recommendExposed = false;
        reviewListModel = null;
        pageTime = System.currentTimeMillis();
        reviewList.clear();
        adapter.notifyDataSetChanged();
        videoHelper.clearRecommends();
        videoHelper.hideAd();
        recyclerViewHelper.setLoadMoreEnabled(false);
        emptyReviewView.setVisibility(View.GONE);
        authorHeadLayout.setVisibility(View.GONE);
        notPreviewLayout.setVisibility(View.GONE);
        notPreviewLayout2.setVisibility(View.GONE);

        dataModel.setNewsId(newsId);
        commentHelper.setTarget(newsId, pageTime);
        adapter.setIds(newsId, pageTime);
        subReviewHelper.updateParams(newsId, pageTime);
        eventHelper.setNewsKey(newsId, pageTime);
        shareHelper.setItemInfo(newsId, pageTime);
        loadDetail();
    }

    /**
     * Opens a reply directly when the clicked review has no sub-reviews, whether review_count is 0
     * or the sub_review list is null or empty.
     */
    public void onEventMainThread(ClickReviewItemEvent event) {
        final NewsReviewModel clicked = event.getReviewModel();
        final NewsReviewModel parent = event.getParentReviewModel();
        boolean add ;
        if (clicked.review_count == 0) {
            add =true;
        }  else {
            if (clicked.sub_review == null || clicked.sub_review.isEmpty()) {
                add =true;
            } else {
                add=false;
            }
        }
        if (add) {
            commentHelper.showReplyInput(newsId, clicked, parent, pageTime);
        } else {
            // Otherwise the sub-review panel opens for that review; when the click came from
            // inside a sub-review thread, the reply input follows after 500 ms unless the activity
            // is finishing.
            subReviewHelper.reset(clicked.id);
            if (parent != null) {
                //延迟弹出输入框
                inputBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            commentHelper.showReplyInput(newsId, clicked, parent, pageTime);
                        }
                    }
                }, 500);
            }
        }
    }


    /**
     * 如果是美柚号或品牌号,滑动显示头部作者信息
     */
    public void checkOblatiaAccountScroll(int firstPosition) {
        // Decides the author bar's visibility from the header's top and notPreviewLayout2's top
        // within the header.
        int headerViewTop = adapter.getHeaderView().getTop();
        int top = notPreviewLayout2.getTop();
        LogUtils.d(TAG, "checkOblatiaAccountScroll.headerViewTop=" + headerViewTop + ",top=" + top);
        // A zero top means the layout is not yet measured or is at the edge, so the author bar
        // stays hidden. It also stays hidden for accounts that are not Oblatia or brand accounts.
        if (top == 0 || headerViewTop == 0 || detailModel == null || !isOblatiaAccount) {
            authorHeadLayout.setVisibility(View.GONE);
            return;
        }
        // The bar stays hidden while notPreviewLayout2 is below the list top and the header is at
        // position 0. Example: header top -300 and layout top 250 give -50, so the bar shows.
        if (headerViewTop + top > 0 && firstPosition <= 0) {
            authorHeadLayout.setVisibility(View.GONE);
        } else {
            authorHeadLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first collapses an open sub-review panel; only a second press leaves, after posting
        // a play-status event with 0 for this newsId.
        if (subReviewHelper.isExpanded()) {
            subReviewHelper.collapse();
        } else {
            EventBus.getDefault().post(new VideoPlayStatusEvent(0, newsId));

            super.onBackPressed();
        }
    }

    /**
     * Keeps the screen awake only while the video manager reports playback.
     */
    public void onEventMainThread(VideoManagerStatus state) {
        if (state.isPlaying) {
            videoView.setKeepScreenOn(true);
        } else {
            videoView.setKeepScreenOn(false);
        }
    }


    /**
     * Stores the detail and starts the review loader; detailModel must be set before
     * listLoader.load because the review success path calls loadAd, which reads it.
     */
    @Override
    public void onLoadDetailSuccess(NewsDetailModel newsDetailModel) {
        setWebVideoViewData(newsDetailModel);
        detailModel = newsDetailModel;


        inputBar.setVisibility(View.VISIBLE);
        notPreviewLayout.setVisibility(View.VISIBLE);
        notPreviewLayout2.setVisibility(View.VISIBLE);
        if (!shareHidden) {
            findViewById(R.id.more_btn).setVisibility(View.VISIBLE);
        }
        listLoader.load();
        if(newsDetailModel.news_detail != null && newsDetailModel.news_detail.video != null){
            videoView.setIsCollected(newsDetailModel.is_favorite);
            // When no topParams came with the launch, they are built from the detail's video and
            // content, and the player starts now; the thumbnail list holds the single video thumb.
            if (topParams == null) {
                NewsDetailVideoModel video = newsDetailModel.news_detail.video;
                NewsDetailContentModel newsDetail = newsDetailModel.news_detail;
                topParams = new TopParams();
                topParams.setHd_url(video.hd_url);
                topParams.setSd_url(video.sd_url);
                topParams.setSd_size(video.sd_size);
                topParams.setVideo_time(video.time);
                topParams.setImages(Collections.singletonList(video.thumb));
                topParams.setCreated_at(newsDetail.created_at);
                topParams.setSource(newsDetail.source);
                topParams.setSource_url(newsDetail.source_url);
                topParams.setTitle(newsDetail.title);
                topParams.setAuthor(newsDetail.author);
                topParams.setNews_type(newsDetailModel.news_type);
                showTopParams(topParams);
                setupVideoPlayer(topParams, false);
                noTopParamsLoadingView.fadeHide();
            }
            videoHelper.bindDetail(newsDetailModel);
            // The account type is read only when a publisher is present.
            if (detailModel.publisher != null) {
                int userType = detailModel.publisher.user_type;
                // The flag is only raised here, for the two account types; resetPage clears it for
                // a new page.
                isOblatiaAccount = userType == NewsUserType.OBLATIA_ACCOUNT.getAccountType() || userType == NewsUserType.BRAND_ACCOUNT.getAccountType();
            }
        }

    }

    /**
     * Marks the web player's model as collected when the detail says so (the flag is never cleared
     * here) and reloads the web view only when a web player URL is set.
     */
    public void setWebVideoViewData(NewsDetailModel newsDetailModel) {
        if (webVideoView != null) {
            TalkModel talkModel = webVideoView.getTalkModel();
            if (talkModel != null && newsDetailModel != null && newsDetailModel.is_favorite) {
                talkModel.is_favorite = 1;
            }
            if (!StringUtils.isNullOrEmpty(h5PlayerUrl)) {
                webVideoView.reloadWebView();
            }
        }
    }

    /**
     * Hides share and input, then shows the error on the full-page loader when there are no
     * topParams, or on the list loader otherwise: no-network when disconnected, no-data otherwise.
     */
    @Override
    public void onLoadDetailFailure(Throwable throwable) {
        findViewById(R.id.more_btn).setVisibility(View.GONE);
        inputBar.setVisibility(View.GONE);
        if (!NetWorkStatusUtils.isConnected(this)) {
            if (topParams == null) {
                noTopParamsLoadingView.setStatus(LoadingView.STATUS_NONETWORK);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            if (topParams == null) {
                noTopParamsLoadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            }
        }
        NewsUtils.handleLoadError(this, newsId, throwable);
    }

    @Override
    protected void onDestroy() {
        // Releases the shared web video controller, cancels any pending review load and
        // unregisters the event helper.
        super.onDestroy();
        NewsWebVideoControllerHelper.getInstance().release();
        listLoader.cancel();
        eventHelper.unregisterEventBus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Web playback is paused whenever the page leaves the foreground.
        NewsWebVideoControllerHelper.getInstance().pauseVideo();

    }

    @Override
    public int getEntrance() {
        return entrance;
    }

    @Override
    public HashMap<String, Object> buildGaExtra() {
        // Adds the news id and, for protocol launches, the category id to the analytics map; a
        // missing or empty value, or an id of 0 from plain extras, is left out, while news_type
        // and dataType are always added.
        HashMap<String, Object> map = super.buildGaExtra();
        Intent intent = getIntent();
        if (intent != null) {
            if (ProtocolUtil.isFromProtocol(getIntent())) {
                String newsId = ProtocolUtil.getExtraValue(KEY_NEWS_ID, getIntent().getExtras());
                if (!StringUtils.isNullOrEmpty(newsId)) {
                    map.put("dataId", newsId);
                }
                String classifyid = ProtocolUtil.getExtraValue(KEY_CLASSIFY_ID, getIntent().getExtras());
                if (!StringUtils.isNullOrEmpty(classifyid)) {
                    map.put("catid", classifyid);
                }
            } else {
                int id = intent.getIntExtra(KEY_NEWS_ID, 0);
                if (id != 0) {
                    map.put("dataId", String.valueOf(id));
                }
            }
        }
        map.put("news_type", 4);
        map.put("dataType", 2);
        return map;
    }
}
