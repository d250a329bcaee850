/*
 * Shows the mother tips for one pregnancy week as a list whose header holds either a video player
 * or a cover image with a description. Loading starts in initView, which asks the controller for
 * the week's tip; the reply arrives as a MotherTipEvent, is filtered by week and is turned into
 * list rows. For a tip with video, an ad may be requested first, and its callbacks set adData
 * before showListView adds the header, where setupVideo prepares the player for either the ad or
 * the tip video. When the ad finishes, the same player is set up again for the tip video and the
 * shared videoStatus is marked played. Event handlers for page selection, video state and
 * telephone state pause or start the player and report play statistics through the controller.
 */
package com.oblatia.pregnancy.home.ui.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.data.MotherTipsDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.home.base.PregnancyHomeApp;
import com.oblatia.pregnancy.home.base.PregnancyHomeBaseFragment;
import com.oblatia.pregnancy.home.controller.HomeMotherTipController;
import com.oblatia.pregnancy.home.event.MotherTipEvent;
import com.oblatia.pregnancy.home.event.VideoStateEvent;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2PregnancyStub;
import com.oblatia.pregnancy.home.utils.PregnancyHomeUtil;
import com.oblatia.pregnancy.home.widget.video.JCMotherVideoView;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.oblatia.pregnancy.home.widget.video.event.FragmentSelectedEvent;
import com.oblatia.pregnancy.home.widget.video.utils.VideoPlayUtil;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Desc 妈妈说的某一周，多布局
 */
public class HomeMotherTipsByWeekFragment extends PregnancyHomeBaseFragment {

    /**
     * Rows built by the controller from the tip and replaced on each MotherTipEvent for this week;
     * while the list is empty, showListView shows nothing.
     */
    private List<Map<String, String>> items = new ArrayList<>();
    private LoadingView loadingView;
    private ListView listView;
    @Inject
    HomeMotherTipController homeMotherTipController;
    private Context context;
    private MotherTipsDO motherTips;
    private int week;// 周

    View headerView;
    private RelativeLayout container;
    private RelativeLayout headContainer;
    private JCMotherVideoView videoView;

    private VideoPlayStatus playStatus;// 播放状态，区分每个周

    private int screenWidth;// 视频宽度

    private int videoHeight;// 视频高度

    private VideoViewInfo videoInfo;// 视频播放View信息

    private JCMotherVideoView.MotherVideoSetInfo videoSetInfo;// 视频播放View设置信息

    /**
     * True while the player is set up for the ad. It is decided in initVideoInfo from adData and
     * cleared when the ad completes, and play statistics are reported only while it is false.
     */
    private boolean showingAd;

    /**
     * Vertical offset applied to the video view so it follows the header; it ranges from
     * -videoHeight up to the header's top.
     */
    private int scrollY;
    private CRRequestConfig requestConfig; //广告请求配置

    private CRDataModel adData;
    public int userWeek;
    private String introduce;
    private long animDuration = 300L;
    private boolean autoPlay;
    /**
     * Shared with the hosting activity; setting its played flag here stops later pages from
     * requesting the ad.
     */
    private HomeMotherTipActivity.ADVideoStatus videoStatus;

    int headerHeight;
    /**
     * Whether this page's video was set up or told to play automatically; it decides playMode.
     */
    private boolean needAutoPlay;

    private long videoPosition;// 播放进度，上报用
    private long playStartPosition;//开始播放的进度，统计播放方式用
    private int playMode;//播放方式：0无；1wifi自动；2 手动
    private boolean userStartedPlay;//用户已经开始了播放

    private boolean telephonePaused;//通话时候是否暂停了

    @Override
    protected int getLayout() {
        return R.layout.fragment_home_mother_tip;
    }

    @Override
    protected void initView(View rootView) {
        // Arguments must be read first, because loadData uses the week and context that
        // loadArguments sets.
        loadArguments();
        bindViews(rootView);
        titleBarCommon.setCustomTitleBar(-1);
        setupLoadingListener();
        loadData();
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // The page's own week; it is compared with the fields of incoming events and reported
        // minus one as a zero-based week.
        week = bundle.getInt("week");
        userWeek = bundle.getInt("userWeek");
        introduce = bundle.getString("introduce");
        autoPlay = bundle.getBoolean("playVideo", false);
        videoStatus = (HomeMotherTipActivity.ADVideoStatus) bundle.getSerializable("advideostatus");
        context = PregnancyHomeApp.getContext();
        headerHeight = DeviceUtils.dp2px(getContext(), 88.0F) + PregnancyHomeUtil.getStatusBarHeight(getContext());
        LogUtils.log("HomeBaby3DFragment","新页面：" + (week - 1));
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listView);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        container = (RelativeLayout) rootView.findViewById(R.id.rlContainer);
        videoView = (JCMotherVideoView) rootView.findViewById(R.id.jcVideoView);
    }

    private void setupLoadingListener() {
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a load is running is ignored, so one tap cannot start a second
                // request; a tap in any other status retries.
                if (loadingView.getStatus() != LoadingView.STATUS_LOADING) {
                    loadData();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a network no request is made; the loading view shows the no-network state, and
        // tapping it retries.
        if (NetWorkStatusUtils.isNetworkAvailable(context)) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            // The result arrives later as a MotherTipEvent, which onEventMainThread handles.
            homeMotherTipController.loadMotherTip(week);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * 显示MotherTipList，设置到ListAdapter
     */
    private void showListView() {
        // Nothing is shown until both the tip and its built rows exist.
        if (items == null || items.size() == 0 || motherTips == null) {
            return;
        }
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        addHeader();
        HomeMotherTipAdapter adapter = new HomeMotherTipAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        loadingView.setStatus(0);
        //view移动
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                // The header is item 0. Once it has scrolled out, the video moves up by its full
                // height, so a 607px video sits at -607; otherwise the video tracks the header's
                // top, which is zero or negative while scrolling up.
                if (firstVisibleItem > 0) {
                    scrollY = -videoHeight;
                } else if (headerView != null) {
                    scrollY = headerView.getTop();
                }
                LogUtils.log("videoViewMove", "scrolledY===>" + scrollY);
                videoView.setY(scrollY);
            }
        });
    }

    private void addHeader() {
        // A header is inflated only when none exists or none is attached; an attached header is
        // reused, so a second showListView call does not add a second one.
        if (headerView == null || listView.getHeaderViewsCount() == 0) {
            headerView = ViewFactory.from(getContext()).getLayoutInflater().inflate(R.layout.layout_home_mother_tips_head, null);
        }
        // Video tips show the video container and size the header to fit the player; other tips
        // show the description and a cover image.
        if (motherTips.hasVideo()) {
            headerView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
            headContainer = (RelativeLayout) headerView.findViewById(R.id.rlHeadContainer);
            container.setVisibility(View.VISIBLE);
            headContainer.setVisibility(View.VISIBLE);
            setupVideo();
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        } else {
            ((LinearLayout) headerView.findViewById(R.id.llDefaultContainer)).setVisibility(View.VISIBLE);
            ((TextView) headerView.findViewById(R.id.describel)).setText(getDescription());
            // 设置封面图
            LoaderImageView imageView = (LoaderImageView) headerView.findViewById(R.id.imagePlay);
            // The cover image is loaded from the controller's video URL for this week, with the
            // placeholder sizes from buildImageParams.
            ImageLoader.getInstance().displayImage(PregnancyHomeApp.getContext(), imageView, homeMotherTipController.getVideoUrl(week), buildImageParams(), null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalysisClickAgent.onEvent(PregnancyHomeApp.getContext(), "mmbh-ddz");
                }
            });
        }
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
    }

    /**
     * 获取描述
     *
     * @return
     */
    private String getDescription() {
        // The activity's introduce text is used only on the user's own week and only when it is
        // non-empty. For example, week 12 with userWeek 12 and a non-empty introduce gives
        // introduce, while week 13 gives the tip's parenting word.
        return (week == userWeek && !StringUtils.isEmpty(introduce)) ? introduce : motherTips.getParenting_word();
    }

    /**
     * 封面图的ImageLoadParams
     *
     * @return
     */
    private ImageLoadParams buildImageParams() {
        ImageLoadParams params = new ImageLoadParams();
        params.placeholder = R.drawable.mybelly1;
        params.errorholder = R.drawable.mybelly1;
        params.width = DeviceUtils.dp2px(getContext(), 90.0F);
        params.height = DeviceUtils.dp2px(getContext(), 134.0F);
        return params;
    }

    /**
     * 调整视频View 的大小，16:9
     */
    private void resizeVideoView() {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        screenWidth = DeviceUtils.getScreenWidth(context);
        // The height is the width times 360/640, truncated: a 1080px width gives 607.5, stored as
        // 607.
        videoHeight = (int) (screenWidth * 360 / 640.0F);
        lp.width = screenWidth;
        lp.height = videoHeight;
        videoView.setLayoutParams(lp);
        videoView.setBackgroundColor(getActivity().getResources().getColor(R.color.black_a));
        videoView.setVisibility(View.VISIBLE);
        //缓冲区
        ViewGroup.LayoutParams relLayparams = headContainer.getLayoutParams();
        // The header's video area gets the same height, so the list content starts below the
        // player, which sits in the separate container above the list.
        relLayparams.height = videoHeight;
        headContainer.setLayoutParams(relLayparams);
    }

    /**
     * 设置含有视频的头布局信息
     */
    private void setupVideo() {
        // Order matters: initVideoInfo passes the screenWidth and videoHeight set by
        // resizeVideoView, and startVideoPlayer reads the objects that initVideoInfo builds.
        resizeVideoView();
        initVideoInfo();
        startVideoPlayer();
        onVideoBindDone();
        //设置自动播放
        if (autoPlay && videoView != null && NetWorkStatusUtils.isWifi(context)) {
            // Auto-play is forced on only when the page was opened with playVideo and the device
            // is on Wi-Fi; otherwise the value set in initVideoInfo stays.
            videoSetInfo.isNeedAutoPlay = true;
        }
        needAutoPlay = videoSetInfo.isNeedAutoPlay;
        videoView.setVideoMediaListener(new JCMotherVideoView.VideoMediaListener() {
            @Override
            public void onMediaStart() {
            }

            //播放进度回调
            @Override
            public void onProgress(long position) {
                // Last position reported by the player; saveProgress divides it by 1000 when
                // reporting.
                videoPosition = position;
            }

            @Override
            public void onPanelShow() {
            }
        });
        //播放方式：0无；1wifi自动；2 手动
        playMode = needAutoPlay ? 1 : 2;
    }

    private void initVideoInfo() {
        // Play status is keyed by the week as a string and reset, so each setup starts fresh; its
        // progress is the start position passed to setUp.
        playStatus = new VideoPlayStatus(context, week + "");
        playStatus.reset();
        // The ad is shown only when requestAd left an ad model in adData.
        showingAd = adData != null;
        if (showingAd) {
            videoInfo = new VideoViewInfo(motherTips.getVideo_image(), adData.getCRModel().getVideo(), "", "", "", "");
            videoSetInfo = new JCMotherVideoView.MotherVideoSetInfo(false, false, true, false, false, screenWidth, videoHeight);
            videoSetInfo.isAd = true;
            String title = adData.getCRModel().tag_title;
            if (StringUtils.isEmpty(title)) {
                // Without a tag title, the label falls back to a fixed word, shown where the total
                // time would be.
                title = "广告";
            }
            videoInfo.totalTimeStr = title;
        } else {
            // The tip video's URL depends on whether the device is on Wi-Fi.
            videoInfo = new VideoViewInfo(motherTips.getVideo_image(), motherTips.getVideoUrl(NetWorkStatusUtils.isWifi(context)), "", motherTips.getVideo_brief(), "", "");
            videoSetInfo = new JCMotherVideoView.MotherVideoSetInfo(true, false, true, false, false, screenWidth, videoHeight);
        }
    }

    private void onVideoBindDone() {
    }

    public void pauseVideo() {
        if (videoView != null) {
            // Only a playing tip video is reported, with status 2 and its current progress; an ad
            // is paused without a report.
            if (playStatus != null && playStatus.isPlaying && !showingAd) {
                saveProgress(2, playStatus.progress);
            }
            videoView.pause();
        }
    }

    public void onEventMainThread(MotherTipEvent event) {
        // Every week page receives every tip event, so each page keeps only the event for its own
        // week.
        if (event.position != week) {
            return;
        }
        motherTips = event.tip;
        if (motherTips == null) {
            // A null tip shows no-data when the network is up and no-network otherwise, and the
            // list is hidden.
            if (NetWorkStatusUtils.hasNetwork(getContext())) {
                loadingView.setStatus(LoadingView.STATUS_NODATA);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
            listView.setVisibility(View.GONE);
        } else {
            // 组建数据
            items = homeMotherTipController.buildTipList(context, motherTips, getDescription());
            if (motherTips.hasVideo()) {
                // A video page waits for the ad request, whose callbacks call showList; when
                // played is already set, the ad is skipped.
                requestAd(videoStatus.played);
            } else {
                showList();
            }
            // 数据下载完毕后保存数据到本地
            if (event.loadMore) {
                // The tip is saved locally only when the event marks it as freshly loaded.
                homeMotherTipController.save(motherTips, week);
            }
        }
    }

    private void moveVideo() {
        if (videoView != null) {
            // Offsets beyond the video height are clamped to -videoHeight, then the view is
            // animated from 0 to that offset over animDuration.
            if (Math.abs(scrollY) > videoHeight) {
                scrollY = -videoHeight;
            }
            ObjectAnimator.ofFloat(videoView, "translationY", 0, scrollY).setDuration(animDuration).start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.log("HomeBaby3DFragment", "onStop：" + week);
        if (videoView != null) {
            // Pausing on stop keeps the video from playing on after the page leaves the screen.
            videoView.pause();
        }
    }

    private void startVideoPlayer() {
        // Starts the player at the saved progress. The listener reports clicks and progress, and
        // when the ad completes it calls this method again to switch to the tip video.
        videoView.setUp(playStatus.progress, playStatus, videoInfo, videoSetInfo, new ViewListener() {
            @Override
            public void onClickFullScreen() {
                // 全屏
                videoView.enterFullScreen();
                AnalysisClickAgent.onEvent(context, "mmbh-fd");
            }

            @Override
            public void onClickPlayOver() {
                // 点击播放
                LogUtils.log("videoViewMove","点击播放===》");
                AnalysisClickAgent.onEvent(context, "mmbh-bfsp");
                if (!showingAd) {
                    // Records how this play began and from which position, for later reports by
                    // saveProgress.
                    playMode = userStartedPlay && needAutoPlay ? 1 : 2;
                    playStartPosition = playStatus.progress;
                    userStartedPlay = false;
                }
            }

            @Override
            public void onClickPauseOver() {
                // 暂停播放
                if (!showingAd) {
                    saveProgress(2, playStatus.progress);
                }
            }

            @Override
            public void onClickComplte() {
                // 播放完成
                LogUtils.log("videoViewMove", "点击完成===》");
                VideoPlayUtil.onVideoComplete(videoView, playStatus);

            }

            @Override
            public void onClickReplayOver() {
                // 重新播放
                LogUtils.log("videoViewMove", "点击重播===》");
                // A replay counts as manual and starts from zero.
                playMode = 2;
                playStartPosition = 0;
            }

            @Override
            public void onClickVideoView() {
                // 点击播放器
                LogUtils.log("videoViewMove", "点击播放器===》");
                // Tapping the ad pauses it and opens its target unless interceptJump returns true.
                // It then posts a click statistic and marks the model clicked.
                if (showingAd) {
                    videoView.pause();
                    if (!ViewUtil.interceptJump(context, adData.getCRModel())) {
                        ProtocolInterpreter.getDefault().create(PregnancyHome2PregnancyStub.class)
                                .handleADJump(context, adData.getCRModel(), "motherchange");
                    }
                    CRController.getInstance().postStatics(adData.getCRModel(), ACTION.CLICK);
                    adData.getCRModel().isClicked = true;
                }
            }

            @Override
            public void onClickBack() {
                //全屏状态下，需要退出全屏
                if (videoView != null && videoView.isFullScreen()) {
                    videoView.exitFullScreen();
                }
            }

            @Override
            public void onSeekTouchUp(boolean flag) {

            }

            @Override
            public void onSeekTouchDown(boolean flag) {

            }

            public void onFinish(boolean isFinished) {

            }

            public void onPlayStateChanged(boolean isPlay) {

            }

            public void onNetworkDialogClick(boolean usrClick) {
                // Accepting the network dialog makes the player skip the network check from then
                // on; the choice is reported either way.
                if (usrClick) {
                    videoView.setIgnoreNetwork(true);
                }
                AnalysisClickAgent.onEvent(context, new AnalysisClickAgent.Param("mmbhtc-dj").put("type", String.valueOf(usrClick)));
            }

            @Override
            public void onProgressStatusCallback(VideoProgressStatus runStatus) {
                // 视频播放进度
                if (showingAd) {
                    // Ad start and completion are posted as ad statistics, separately from the
                    // tip-video reports.
                    if (runStatus.value() == VideoProgressStatus.START.value()) {
                        CRController.getInstance().postStatics(adData.getCRModel(), ACTION.VIDEO_PLAY);
                    } else if (runStatus.value() == VideoProgressStatus.COMPLETE.value()) {
                        CRController.getInstance().postStatics(adData.getCRModel(), ACTION.VIDEO_COMPLETE);
                    }
                }
                if (runStatus.value() == VideoProgressStatus.COMPLETE.value()) {
                    if (showingAd) {
                        // When the ad ends, played is set on the shared status, so later pages of
                        // this activity do not request the ad again; the tip video is then set up
                        // to play at once.
                        videoStatus.played = true;
                        showingAd = false;
                        videoInfo.videoUrl = motherTips.getVideoUrl(NetWorkStatusUtils.isWifi(context));
                        videoInfo.title = motherTips.getVideo_brief();
                        videoSetInfo.isNeedControllerBar = true;
                        videoSetInfo.isAd = false;
                        videoSetInfo.hideFrontCover = true;
                        videoSetInfo.hidePlayIcon = true;
                        videoSetInfo.isNeedAutoPlay = true;
                        // Progress is reset so the tip video starts from the beginning.
                        playStatus.reset();
                        startVideoPlayer();
                    } else {
                        // A finished tip video turns auto-play off and reports status 1 with the
                        // last progress position.
                        videoSetInfo.isNeedAutoPlay = false;
                        saveProgress(1, videoPosition);
                    }
                } else if (!showingAd && runStatus.value() == VideoProgressStatus.START.value()) {
                    // Once the tip video starts, later setups show the cover and play icon again
                    // and do not auto-play.
                    videoSetInfo.hideFrontCover = false;
                    videoSetInfo.hidePlayIcon = false;
                    videoSetInfo.isNeedAutoPlay = false;
                }

            }
        }, null);
        videoView.setDisplayArea(0, DeviceUtils.dp2px(context, 84.0F), DeviceUtils.getScreenHeight(context));
    }


    private void showList() {
        showListView();
    }

    private void requestAd(boolean hasShowAd) {
        // The ad is requested only when none has played yet in this activity; otherwise the list
        // is shown without an ad.
        if (!hasShowAd) {
            try {
                requestConfig = new CRRequestConfig(CRBaseReqInfo.newBuilder().withCr_id(CR_ID.MOTHER_CHANGE)
                        .withMode(BeanManager.getInstance().getUserIdentify(context.getApplicationContext()))
                        .withLocalKucunKey(hashCode()).build());
                requestConfig.setEnableMotherChangeAd(
                        week - 1);// 此处添加当前周数信息
                requestConfig.setEnableVideoAD();
                CRController.getInstance().requestQuavolixAD(requestConfig, new OnCrListener() {

                    @Override
                    public void onComplete(HashMap<Integer, List<CRModel>> result) {
                        try {
                            // Only the first model under the mother-change item key is used, and
                            // an empty or missing result clears adData. showList runs after the
                            // try block even if parsing throws, so this callback always shows the
                            // list.
                            if (result == null || result.size() <= 0) {
                                adData = null;
                            } else {
                                // 复制给临时返回值map
                                HashMap<Integer, List<CRModel>> tmpResultMap = new HashMap<>();
                                tmpResultMap.putAll(result);
                                List<CRModel> dataList = tmpResultMap.get(CR_ID.MOTHER_CHANGE_ITEM.value());
                                if (dataList != null && dataList.size() > 0) {
                                    //取第一条广告数据
                                    adData = new CRDataModel(dataList.get(0), 0);
                                } else {
                                    adData = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showList();
                    }

                    @Override
                    public void onFail(String ecode) {
                        // A failed request shows the list without an ad.
                        adData = null;
                        showList();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            adData = null;
            showList();
        }
    }

    //fragment切换的时候用
    public void onEventMainThread(FragmentSelectedEvent event) {
        if (playStatus != null) {
            // Progress is reported only by the page whose week matches the event, and only for a
            // playing tip video.
            if (playStatus.isPlaying && !showingAd && event.week == week) {
                saveProgress(2, playStatus.progress);
            }
            // An ad that was set up but is not playing is rewound to zero, so it starts over when
            // shown again.
            if (videoSetInfo != null && playStatus.isInited && !playStatus.isPlaying && videoSetInfo.isAd) {
                playStatus.progress = 0;
            }
        }
    }

    //打电话的时候用
    public void onEventMainThread(ReceiverTelephoneEvent event) {
        // States 1 and 3 pause a playing video once and set telephonePaused; states 0 and 2 clear
        // it, so the next 1 or 3 pauses again.
        switch (event.state) {
            case 0:
            case 2:
                telephonePaused = false;
                break;
            case 1:
            case 3:
                if (!telephonePaused) {
                    if (videoView != null && videoView.isPlaying()) {
                        pauseVideo();
                    }
                    telephonePaused = true;
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(VideoStateEvent event) {
        if (videoView != null) {
            // The event's state is matched as week minus one, so state 4 matches week 5. Every
            // other page pauses, and the matching page plays when position is 1 and pauses
            // otherwise.
            if (event.state + 1 != week) {
                LogUtils.log("HomeBaby3DFragment","VideoStateEvent：停止" + (week - 1));
                videoView.pause();
            } else {
                if (event.position == 1) {
                    LogUtils.log("HomeBaby3DFragment","VideoStateEvent：开启" + (week - 1));
                    videoView.startPlay(false);
                    // Playback started this way counts as automatic and as starting from zero.
                    playMode = 1;
                    playStartPosition = 0;
                    needAutoPlay = true;
                } else {//静止
                    LogUtils.log("HomeBaby3DFragment","VideoStateEvent：停止" + (week - 1));
                    videoView.pause();
                }
            }
        }
    }

    //上报播放统计：周(从0开始)、播放进度(秒)、状态、当前位置(秒)、播放方式、开始播放位置(秒)
    private void saveProgress(int playStatus, long videoPosition) {
        // The parameter playStatus is the report state: 1 on completion and 2 on pause in this
        // class. The week is sent zero-based, and both the field videoPosition and the passed
        // position are sent in whole seconds, so week 5 with 65400 gives 4 and 65.
        homeMotherTipController.statVideoPlay(week - 1, this.videoPosition / 1000, playStatus, videoPosition / 1000, playMode, playStartPosition / 1000);
    }
}
