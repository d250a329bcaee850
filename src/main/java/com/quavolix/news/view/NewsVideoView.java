/*
 * Wraps the base video view with a collect button, a countdown ad and play statistics for news
 * videos. The playback callbacks for start, pause, stop, seek and complete post play records
 * through VideoPlayUtil. Those records use startType, startPlayedTime and biPosition, which
 * playVideo, autoPlay, the seek handlers and setKeyTag keep current. Callers set newsId,
 * classification, position and keyTag before playback so the reports carry the right values.
 * Collect taps go to NewsDetailController and come back as a CollectNewsEvent that this view also
 * handles, and that handler calls the outside collect callback.
 */
package com.quavolix.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.event.VideoEvent;
import com.quavolix.crsdk.util.EventsUtils;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.controller.NewsDetailController;
import com.quavolix.news.event.CollectNewsEvent;
import com.quavolix.news.ui.NewsDetailVideoActivity;
import com.quavolix.news.ui.news_home.controler.NewsHomeCommendController;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.util.VideoPlayUtil;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可以收藏、统计的NewsVideoView
 */
public class NewsVideoView extends BaseVideoView {
    private static final int START_TYPE_AUTO = 1; //视频自动播放
    private static final int START_TYPE_MANUAL = 2; //用户手动点击播放

    private static final int PLAY_EVENT_COMPLETE = 1; //视频播放完成
    private static final int PLAY_EVENT_PAUSE = 2; //视频播放暂停
    private static final int PLAY_EVENT_SEEK = 3; //视频拖动进度条播放

    private static final int SOURCE_HOME_FEEDS = 1; //首页feeds流视频
    private static final int SOURCE_DETAIL_FROM_HOME_FEEDS = 2; //首页feeds流视频点击进入视频详情页
    private static final int SOURCE_HOME_VIDEO_FEEDS = 4; //视频tab页视频
    private static final int SOURCE_DETAIL_FROM_VIDEO_FEEDS = 5; //视频tab视频点击进入视频详情页

    private static final String TAG = NewsVideoView.class.getSimpleName();
    /**
     * The list is static and shared by every instance in the process, so each newsId triggers the
     * tab play reports at most once.
     */
    private static List<Integer> shownNewsIds = new ArrayList<>();

    private int newsId;
    private int classifyId;//分类ID
    private String classifyName;//分类名称
    private String redirectUrl;
    private int position;
    private String videoTime; //视频时长

    private TextView collectView;//收藏按钮
    private AdVideoCountDownView countDownView; //计时广告

    private CommomCallBack collectCallback;
    private String keyTag;//新资讯：首页feeds流/视频tab页/视频详情页
    private int startType; //1自动播放 2用户手动点击播放
    private long startPlayedTime = 0; // 开始播放视频时长毫秒
    /**
     * The map holds only a source entry, filled in initViews for the detail or tab screens; while
     * it is empty, the sptab-bfsp event is not sent.
     */
    private Map<String, String> statisticsParams = new HashMap<>(); //点击统计map
    /**
     * Stays 0 until setKeyTag maps a known tag to it.
     */
    private int biPosition = 0; //视频统计上报 ，首页feeds:1，视频详情页(首页):2，视频tab页:4，视频详情页(视频tab页):5
    /**
     * onComplete sets this and a new source resets it; it stops onStop from posting an extra pause
     * record after playback has ended.
     */
    private boolean completed = false; //判断是否执行onComplete()
    private boolean autoRequestAd = true; //播放视频时是否请求计时广告

    /**
     * 收藏后的回调
     */
    private CommomCallBack collectResultCallback = new CommomCallBack() {
        @Override
        public void onResult(Object resultObj) {
            boolean collected = (boolean) resultObj;
            NewsVideoView.this.setIsCollected(collected);
            // fromVideo marks the event, so the handler below applies the state as given and
            // forwards it to collectCallback.
            CollectNewsEvent event = new CollectNewsEvent(null, null, 0L, collected, newsId);
            event.fromVideo = true;
            EventBus.getDefault().post(event);
        }
    };

    public CommomCallBack getCallBack() {
        return collectResultCallback;
    }

    public NewsVideoView(Context context) {
        super(context);
        initViews();
    }

    public NewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void setPlaySource(String url) {
        super.setPlaySource(url);
        // A new source starts the statistics from zero and clears the completion flag.
        startPlayedTime = 0;
        completed = false;
    }

    private void initViews() {
        collectView = getMobileNetworkLayout().getCollectTextView();
        collectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkStatusUtils.isNetworkConnected(getContext())) {
                    NewsDetailController.getInstance().collectNewsWithCallback((Activity) getContext(), newsId, true, "视频收藏", collectResultCallback);
                } else {
                    ToastUtils.showToast(getContext(), R.string.collect_news_failed);
                }
            }
        });

        // The source entry is set only for these two screens, one matched by class and the other
        // by simple class name.
        if (getContext() instanceof NewsDetailVideoActivity) {
            // 视频详情页点击进入
            statisticsParams.put("来源", "视频详情页");
        } else if (getContext().getClass().getSimpleName().equals("SeeyouActivity")) {
            // 视频tab页点击进入
            statisticsParams.put("来源", "视频tab页");
        }
    }

    /**
     * 设置计时广告布局
     */
    public void setAdVideoCountDownView(AdVideoCountDownView countDownView) {
        this.countDownView = countDownView;
    }

    /**
     * 获取倒计时广告 View
     */
    public AdVideoCountDownView getAdVideoCountDownView() {
        return countDownView;
    }

    public void setIsCollected(boolean isCollected) {
        // The collect button is hidden once the item is collected and shown otherwise.
        if (isCollected) {
            collectView.setVisibility(GONE);
        } else {
            collectView.setVisibility(VISIBLE);
        }
    }

    public void onEventMainThread(CollectNewsEvent event) {
        if (event.getNewsId() == newsId) {
            if (!event.fromVideo) {
                // Events not raised from a video are applied inverted; only video-originated
                // events reach collectCallback.
                setIsCollected(!event.isCollected());
            } else {
                setIsCollected(event.isCollected());
                if (collectCallback != null) {
                    collectCallback.onResult(event.isCollected());
                }
            }
        }
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirectUrl = redirect_url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCollectCallback(CommomCallBack callback) {
        this.collectCallback = callback;
    }

    @Override
    public void setVideoTime(String videoTime) {
        super.setVideoTime(videoTime);
        this.videoTime = videoTime;
    }

    @Override
    public void playVideo() {
        LogUtils.d(TAG, "playVideo");
        // A VideoEvent with code 0 goes to the web video helper before this view starts playing.
        NewsWebVideoControllerHelper.getInstance().onEventMainThread(new VideoEvent(0, null));
        super.playVideo();
        // This is set after super.playVideo, which lets autoPlay overwrite it with START_TYPE_AUTO
        // afterwards.
        startType = START_TYPE_MANUAL;
        LogUtils.d(TAG, "playVideo...startType=" + startType);
    }

    public void playFromStart() {
        LogUtils.d(TAG, "playVideo");
        NewsWebVideoControllerHelper.getInstance().onEventMainThread(new VideoEvent(0, null));
        // Unlike playVideo, this starts playback at position 0.
        super.play(0L);
        startType = START_TYPE_MANUAL;
    }

    public void autoPlay() {
        playVideo();
        // This must come after playVideo, which sets START_TYPE_MANUAL first.
        startType = START_TYPE_AUTO;
        LogUtils.d(TAG, "autoPlay...startType=" + startType);
    }


    @Override
    public void onPlayEvent() {
        super.onPlayEvent();
        //视频播放统计点击
        try {
            // The click event is sent only when the source map has an entry and keyTag is one of
            // the two video tab tags.
            if (!statisticsParams.isEmpty()
                    && ("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS".equals(keyTag) || "NEWS_HOME_VIDEO_FEEDS_KEY_TAG".equals(keyTag))) {
                LogUtils.d(TAG, "onPlayEvent...'sptab-bfsp'...来源:" + statisticsParams.get("来源"));
                AnalysisClickAgent.onEvent(getContext(), "sptab-bfsp", statisticsParams);
            }

            //每条资讯只上报一次播放统计
            if (getContext().getClass().getSimpleName().equals("SeeyouActivity")
                    && !shownNewsIds.contains(newsId)) {
                //视频tab页
                shownNewsIds.add(newsId);// 记录已上报的资讯
                // This block runs only on the SeeyouActivity screen, for a newsId not yet in
                // shownNewsIds; the id has just been added.
                EventsUtils.getInstance().countEvent(getContext(), "home-bfsp", -323, classifyName);
                NewsDetailController.getInstance().reportVideoStatistics(newsId, 1);
                // The source is 3 for the video tab feed tag, and 1 for any other tag or a null
                // tag.
                int source = keyTag != null && keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG") ? 3 : 1;
                // position is 0-based and sent 1-based, so position 0 goes out as 1.
                NewsHomeCommendController.getHttpHelper2().postHomeVideoStatistics(getContext(), redirectUrl, position + 1, StatisticsAction.ACTION_CLICK.getAction(), source, 1);
            }
        } catch (Exception e) {
            // Any failure while reporting is only printed and does not affect playback.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        // The flag is set before the record is posted, so a later onStop sees playback as
        // finished.
        completed = true;
        //视频统计,完成播放
        VideoPlayUtil.postVideoPlayStatistics(getContext(), classifyId, newsId, videoTime, PLAY_EVENT_COMPLETE, getPlayedTime(), biPosition, startPlayedTime, startType);

        //展示计时广告
        if (countDownView != null && countDownView.canShowAd()) {
            // The ad view is shown only when one is set and it reports that it can show an ad.
            countDownView.setVisibility(VISIBLE);
        }
        //处理计时广告上报等信息
        CRController.getInstance().getVideoCountDownManager().onComplete(countDownView);

        super.onComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The played time at start becomes the base that the pause, seek and complete records
        // carry.
        startPlayedTime = getPlayedTime();
        LogUtils.d(TAG, "onStart...startDuration=" + startPlayedTime);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        LogUtils.d(TAG, "onPrepared........");

        //计时广告请求
        if (autoRequestAd && countDownView != null) {
            // The request uses the ad view's cr_id and ad_pos; setGetAd(false) or a missing ad
            // view skips it.
            CRController.getInstance().getVideoCountDownManager().requestCountDownAd(getContext(), countDownView.getCr_id(), countDownView.getAd_pos(), countDownView);
        }
    }

    public void setGetAd(boolean autoRequestAd){
        this.autoRequestAd = autoRequestAd;
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause..." + newsId);
        //视频统计,暂停播放
        VideoPlayUtil.postVideoPlayStatistics(getContext(), classifyId, newsId, videoTime, PLAY_EVENT_PAUSE, getPlayedTime(), biPosition, startPlayedTime, startType);
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop..." + newsId + ",isCompleted=" + completed + ",getPlayedTime=" + getPlayedTime());
        // Nothing is posted if playback completed or no time was played; stopping at 0 ms, for
        // example, sends no record.
        if (!completed && getPlayedTime() != 0) {
            //视频统计,暂停播放
            VideoPlayUtil.postVideoPlayStatistics(getContext(), classifyId, newsId, videoTime, PLAY_EVENT_PAUSE, getPlayedTime(), biPosition, startPlayedTime, startType);
            super.onStop();
        }
    }

    @Override
    public void onStartSeek() {
        super.onStartSeek();
        // The seek record takes the player's current position at the start of the seek as its
        // played time.
        LogUtils.d(TAG, "onStartSeek...startDuration=" + startPlayedTime + ",endDuration=" + getQuavolixPlayer().getCurrentPos());
        //视频统计,拖动进度播放
        VideoPlayUtil.postVideoPlayStatistics(getContext(), classifyId, newsId, videoTime, PLAY_EVENT_SEEK, getQuavolixPlayer().getCurrentPos(), biPosition, startPlayedTime, startType);
    }


    @Override
    public void onStopSeek() {
        super.onStopSeek();
        // The position where a seek lands becomes the new base, so the next record measures from
        // there.
        startPlayedTime = getQuavolixPlayer().getCurrentPos();
        LogUtils.d(TAG, "onStopSeek...startDuration=" + startPlayedTime);
    }


    /**
     * 视频tab页点击来源
     *
     * @param keyTag 来源标识
     */
    public void setKeyTag(String keyTag) {
        this.keyTag = keyTag;
        // Switching on a String throws NullPointerException for null, so keyTag must not be null.
        // Unknown tags leave biPosition unchanged; for example, NEWS_HOME_VIDEO_FEEDS_KEY_TAG
        // gives 4.
        switch (this.keyTag) {
            case "NEWS_HOME_FEEDS_KEY_TAG": //首页fees流
                biPosition = SOURCE_HOME_FEEDS;
                break;
            case "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_HOMEFEEDS": //首页feeds流视频点击进入视频详情页
                biPosition = SOURCE_DETAIL_FROM_HOME_FEEDS;
                break;
            case "NEWS_HOME_VIDEO_FEEDS_KEY_TAG":  //视频tab页
                biPosition = SOURCE_HOME_VIDEO_FEEDS;
                break;
            case "NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS": //视频tab视频点击进入视频详情页
                biPosition = SOURCE_DETAIL_FROM_VIDEO_FEEDS;
                break;
        }
        LogUtils.d(TAG, "setKeyTag...keyTag=" + keyTag + ",biPosition=" + biPosition);
    }
}
