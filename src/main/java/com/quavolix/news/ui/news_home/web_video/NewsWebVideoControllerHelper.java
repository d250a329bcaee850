/*
 * Keeps one shared CustomWebView that plays H5 videos and moves it between NewsHomeWebVideoView
 * items, reacting to the player events that NewsWebVideoProtocol posts on the default EventBus.
 * attachActivity or switchVideo must run first. They create the web view, wire its clients and
 * full-screen parameters through setupWebView, and register the singleton on EventBus. switchVideo
 * shifts the current view and TalkModel into the last slots, so seek time, break and state events
 * can be matched to either the current or the previous video. Player commands reach the page
 * through QuavoLixWebVideoJSBridgeHelper, and release clears the references and unregisters from
 * EventBus.
 */
package com.quavolix.news.ui.news_home.web_video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;

import com.quavolix.crsdk.event.VideoEvent;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoFullScreenNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.event.NewsWebVideoNotifyEvent;
import com.quavolix.news.ui.news_home.web_video.full_screen.NewsWebVideoFullScreenActivity;
import com.quavolix.news.ui.news_home.web_video.model.NewsWebVideoBreakModel;
import com.quavolix.news.view.news_home.NewsHomeWebVideoView;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class NewsWebVideoControllerHelper {
    private final String tag = "NewsWebVideoControllerHelper";
    /**
     * The video currently bound to the web view; switchVideo moves the previous one into
     * lastTalkModel. handleState and handleSetSeekTime write playback status and position into
     * these objects.
     */
    TalkModel talkModel;
    TalkModel lastTalkModel;
    Activity activity;
    CustomWebView webView;
    NewsWebVideoWebViewChromeClient chromeClient;
    NewsWebVideoWebviewClient webViewClient;
    /**
     * Set by NewsWebVideoProtocol.allowMobilePlay and sent to the page as play3g by
     * buildVideoInfo. Only release clears it.
     */
    private boolean allowMobilePlay;

    /**
     * Compares by reference, not by id, so an equal copy of the current model does not trigger the
     * reset.
     */
    public void resetIfCurrent(TalkModel talkModel) {
        if (talkModel != null && talkModel == this.talkModel) {
            tabPosition = -1;
            releaseVideoView();
        }
    }

    public TalkModel getLastTalkModel() {
        return lastTalkModel;
    }

    public void pauseLastVideo() {
        if (lastVideoView != null) {
            lastVideoView.resumePlay();
        }
    }

    /**
     * -1 means no tab; resetIfCurrent and resetState put it back to -1.
     */
    int tabPosition = -1;
    //记录上一个 videoview
    private NewsHomeWebVideoView lastVideoView;
    private NewsHomeWebVideoView videoView;
    /**
     * Listeners keyed by caller tag, with the map created on the first add. Adding again with the
     * same tag replaces the earlier listener.
     */
    private ArrayMap<String,OnPlayCompleteListener> playCompleteListeners;

    public NewsWebVideoControllerHelper() {
    }


    public static NewsWebVideoControllerHelper getInstance() {
        return NewsWebVideoControllerHelper.NewsHomeVideoControllerHelperHodler.instance;
    }

    /**
     * The web view is created once and reused. setupWebView still runs on every call, so new
     * clients are built for the given activity each time.
     */
    public void attachActivity(Activity activity) {
        if (webView == null) {
            webView = createWebView(activity);
        }
        setupWebView(activity, webView);
    }

    @Cost
    public void setupWebView(Activity activity, CustomWebView web) {
        // The passed view becomes the shared one, so a caller may hand in its own web view instead
        // of the inflated one.
        this.webView = web;
        WebViewConfig webViewConfig = WebViewController.getInstance().getWebViewConfig();
        webViewConfig.setAppendUserAgent(true);
        WebViewUriConfig webViewUriConfig = new WebViewUriConfig();
        webViewUriConfig.webView = web;
        webViewUriConfig.activity = activity;
        webViewClient = new NewsWebVideoWebviewClient(activity, web);
        chromeClient = new NewsWebVideoWebViewChromeClient(activity);
        chromeClient.setWebViewClient(webViewClient);
        // 设置webview
        WebViewFiller webViewFiller = new WebViewFiller();
        webViewFiller.fill(activity, web, webViewConfig, webViewUriConfig, webViewClient, chromeClient);
        // Must come after webView is assigned above, because setFullScreenParams dereferences it
        // without a null check.
        setFullScreenParams();
        web.setBackgroundColor(Color.TRANSPARENT); //设置背景
        web.getBackground().setAlpha(0); //设置填充透明度 范围：0-255
        // Registration is guarded, so repeated setup calls register the singleton only once.
        registerEventBus();

    }

    public void setFullScreenParams() {
        // The parameters are sent only when the X5 extension is present; without it the call does
        // nothing.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            // 设置进入全屏模式
            data.putBoolean("standardFullScreen", true);
            // 禁止进入小窗口模式
            data.putBoolean("supportLiteWnd", false);
            // 设置全屏的模式，当值为 1 的时候，全屏的时候横屏显示，值为 2 的时候，全屏的时候竖屏显示
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }


    /**
     * Counterpart of setFullScreenParams: it turns full screen off and asks for mode 2. It returns
     * early when no web view exists yet.
     */
    public void setNormalScreenParams() {
        if (webView == null) {
            return;
        }
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            // 设置不进入全屏模式
            data.putBoolean("standardFullScreen", false);
            // 禁止进入小窗口模式
            data.putBoolean("supportLiteWnd", false);
            // 设置全屏的模式，当值为 1 的时候，全屏的时候横屏显示，值为 2 的时候，全屏的时候竖屏显示
            data.putInt("DefaultVideoScreen", 2);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @Cost
    public CustomWebView createWebView(Context context) {

        // Inflation happens only when no web view exists; later calls return the cached instance
        // and ignore the context.
        if (webView == null) {
            View web = View.inflate(context, R.layout.layout_news_web_video_only_web, null);
            webView = (CustomWebView) web.findViewById(R.id.web_video_play_view);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Raw Y is a screen coordinate, which matches getLocationOnScreen below.
                    float y = event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (videoView != null && videoView.isFeedsTag()) {
                                int[] location = new int[2];
                                videoView.getLocationOnScreen(location);
                                if (location != null && location.length >= 2) {
                                    // 视图底部 50dp 内的触摸不让父控件拦截
                                    int bottom = location[1] + videoView.getHeight();
                                    // Example: a view at screen y 800 with height 600 gives a
                                    // bottom of 1400. At density 3, 50dp is 150 px, so top is
                                    // 1250. A touch at y 1300 then blocks parent interception,
                                    // while a touch at 1000 allows it.
                                    int top = bottom - DeviceUtils.dp2px(QuavolixFramework.getContext(), 50);
                                    // When the band would start above the screen, the interception
                                    // setting is not touched.
                                    if (top >= 0) {
                                        if (y > top && y < bottom) {
                                            webView.requestDisallowInterceptTouchEvent(true);
                                        } else {
                                            webView.requestDisallowInterceptTouchEvent(false);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                    // Returning false lets the web view still handle the touch itself.
                    return false;
                }
            });
        }

        return webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setAllowMobilePlay(boolean allowMobilePlay) {
        this.allowMobilePlay = allowMobilePlay;
    }

    public boolean isAllowMobilePlay() {
        return allowMobilePlay;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public void setVideoView(NewsHomeWebVideoView videoView) {
        this.videoView = videoView;
    }

    public NewsHomeWebVideoView getVideoView() {
        return videoView;
    }

    public NewsHomeWebVideoView getLastVideoView() {
        return lastVideoView;
    }

    /**
     * 暂停正在播的网页视频
     */
    public void pauseVideo() {
        if (webView != null) {
            QuavoLixWebVideoJSBridgeHelper.getInstance().pause(webView);
        }
    }

    public void stopWebPlayer() {
        if (webView != null) {
            QuavoLixWebVideoJSBridgeHelper.getInstance().stop(webView);
            webView.stopLoading();
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * Resets the current view and stops page loading, but keeps videoView and talkModel set.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.resetOther(videoView);
            if (webView != null) {
                webView.stopLoading();
            }
        }

    }

    /**
     * Acts only when no current view is bound: the previous view then gets its normal display and
     * the web view back.
     */
    public void resumeLastVideo() {
        if (videoView == null) {
            if (lastVideoView != null) {
                lastVideoView.showNormal();
                lastVideoView.attachWebView();
            }
        }
    }

    /**
     * Clears the per-activity references and stays registered on EventBus. It keeps talkModel,
     * lastTalkModel, lastVideoView, allowMobilePlay and the listeners.
     */
    public void resetState() {
        activity = null;
        webView = null;
        webViewClient = null;
        chromeClient = null;
        videoView = null;
        tabPosition = -1;
    }

    /**
     * Unlike resetState, this also drops the last view and the mobile-play flag and unregisters
     * from EventBus.
     */
    public void release() {
        allowMobilePlay = false;
        lastVideoView = null;
        resetState();
        unregisterEventBus();
    }

    public TalkModel getTalkModel() {
        return talkModel;
    }

    /**
     * attachActivity runs first so the returned web view exists and its clients are bound to this
     * activity. Passing the view that is already current makes lastVideoView and videoView the
     * same object.
     */
    public CustomWebView switchVideo(Activity activity, NewsHomeWebVideoView videoView, TalkModel talkModel) {
        attachActivity(activity);
        lastVideoView = this.videoView;
        this.videoView = videoView;
        lastTalkModel = this.talkModel;
        this.talkModel = talkModel;
        this.activity = activity;
        return webView;
    }


    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册EventBus
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    // 收到 VideoEvent 时停止自己的播放
    public void onEventMainThread(VideoEvent event) {
        if (videoView != null) {
            videoView.resetOther(videoView);
        }
        stopWebPlayer();

    }

    public void onEventMainThread(NewsWebVideoNotifyEvent event) {
        LogUtils.d("NewsWebVideoControllerHelper", "NewsWebVideoNotifyEvent Action:" + event.action);
        // The action string selects the handler; event.action is dereferenced, so a null action
        // throws here.
        if (event.action.equals(NewsWebVideoProtocol.ACTION_VOLUME)) {
            handleVolume(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_BRIGHTNESS)) {
            handleBrightness(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_STATE)) {
            handleState(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_COLLECT)) {
            handleCollect(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_CANPLAY)) {
            handleCanPlay(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_SHARE)) {
            handleShare(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_SET_SEEK_TIME)) {
            handleSetSeekTime(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_ERROR)) {
            handleError(event);
        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_NO_LIKE)) {

            // Only models with an H5 player URL are considered, and resetIfCurrent then acts only
            // if this is the currently bound model.
            if (event.talkModel != null && !StringUtils.isEmpty(event.talkModel.h5_player_url)) {
                resetIfCurrent(event.talkModel);
            }

        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_ENTER_FULLSCREEN)) {
            //跳转到全屏
            if (event.position == 1 &&  videoView!= null) {
                Helper.startActivity(QuavolixFramework.getContext(), NewsWebVideoFullScreenActivity.class);
            }
            // 状态回调
            EventBus.getDefault().post(new NewsWebVideoFullScreenNotifyEvent(NewsWebVideoProtocol.ACTION_ENTER_FULLSCREEN,event.position));


        } else if (event.action.equals(NewsWebVideoProtocol.ACTION_LOAD_FINISHED)) {

            // Once the page reports it has loaded, the bound view hides its content.
            if (videoView != null) {
                videoView.hideContent();
            }

        } else if(event.action.equals(NewsWebVideoProtocol.ACTION_BREAK)) {

            if(event.payload != null) {
                // The payload is cast without a type check, so only a NewsWebVideoBreakModel may
                // be sent with ACTION_BREAK.
                NewsWebVideoBreakModel webVideoNotify = (NewsWebVideoBreakModel) event.payload;
                if (webVideoNotify != null) {
                    int tabId = 0;
                    // The tab id is looked up by video id, trying the current view first and then
                    // the previous one. If neither matches it stays 0, and trackVideoPlay then
                    // leaves tab_id out.
                    if (videoView != null && videoView.getTalkModel() != null && webVideoNotify.id == videoView.getTalkModel().id) {
                        // 当前视频匹配
                        tabId = videoView.getTab_id();
                    } else {
                        NewsHomeWebVideoView lastVideoView = getLastVideoView();
                        if (lastVideoView != null && lastVideoView.getTalkModel() != null && webVideoNotify.id == lastVideoView.getTalkModel().id) {
                            tabId = lastVideoView.getTab_id();
                        }
                    }
                    NewsWebVideoBIUtil.getInstance().trackBreak(QuavolixFramework.getContext(), tabId, webVideoNotify);
                }
            }

        }

    }

    private void handleError(NewsWebVideoNotifyEvent event) {
        if (videoView != null) {
            videoView.onPlayError();
        }
    }

    private void handleSetSeekTime(NewsWebVideoNotifyEvent event) {
        LogUtils.d("NewsWebVideoControllerHelper", "handleSetSeekTime seekTime:" + event.progress);
        // event.index is compared with each TalkModel id. The current and previous models are both
        // updated when they match, so the position survives a switch.
        if (lastTalkModel != null && lastTalkModel.id == event.index) {
            lastTalkModel.seekTime = event.progress;

        }

        if (talkModel != null && talkModel.id == event.index) {
            talkModel.seekTime = event.progress;
        }

    }

    private void handleBrightness(NewsWebVideoNotifyEvent event) {
        // The progress is truncated to an int and applied through getActivity(), which is null
        // after resetState.
        VideoBrightManager.setScreenBrightness(getActivity(), (int) event.progress);

    }

    private void handleCollect(NewsWebVideoNotifyEvent event) {
        if (videoView != null) {
            videoView.notifyCollect();
        }
    }

    private void handleShare(NewsWebVideoNotifyEvent event) {
        if (videoView != null) {
            videoView.notifyShare();
        }
    }

    private void handleVolume(NewsWebVideoNotifyEvent event) {
        // The progress is truncated to an int, so 7.9 becomes 7.
        VideoVolumeManager.getInstance().setVolume((int) event.progress);

    }

    private void handleCanPlay(NewsWebVideoNotifyEvent event) {
        if (webView != null) {
            // The event value is not read; any canplay event starts playback through the bridge.
            QuavoLixWebVideoJSBridgeHelper.getInstance().play(webView);
        }
    }

    private void handleState(NewsWebVideoNotifyEvent event) {
        // The state number arrives in event.position and is stored on the current model before the
        // switch below.
        int state = event.position;
        LogUtils.d("NewsWebVideoControllerHelper", "handleState state:" + state);
        if (talkModel != null) {
            talkModel.status = state;//保存播放状态
        }

        switch (state) {
            // State 3 sets start type 2 on the bound view.
            case 3:
                if (videoView != null) {
                    videoView.setStartType(2);
                }
                break;
            // State 4 destroys the bound view and then passes it to every play-complete listener.
            case 4:
                if (videoView != null) {
                    videoView.onDestroy();
                    onPlayStopForAutoPlay(videoView);
                }
                break;
            default:
                break;
        }
    }


    public interface OnPlayCompleteListener {
        void onPlayComplete(NewsHomeWebVideoView videoView,String tag);
    }

    private void onPlayStopForAutoPlay(NewsHomeWebVideoView videoView) {
        LogUtils.d("NewsWebVideoControllerHelper", "onPlayStopForAutoPlay");
        if (playCompleteListeners!=null && videoView!=null) {
            // Each listener is called with its own registration tag, in the map's iteration order.
            for (Map.Entry<String,OnPlayCompleteListener> entry:playCompleteListeners.entrySet()   ) {
                entry.getValue().onPlayComplete(videoView,entry.getKey());
            }
        }

    }

    public void addPlayCompleteListener(String tag,OnPlayCompleteListener onPlayCompleteListener) {
        if (playCompleteListeners ==null) {
            playCompleteListeners = new ArrayMap<>();
        }
        playCompleteListeners.put(tag,onPlayCompleteListener);

    }

    public void removePlayCompleteListener(String tag) {
        if (playCompleteListeners !=null) {
            playCompleteListeners.remove(tag);
        }

    }

    /**
     * 单例模式
     */
    private static class NewsHomeVideoControllerHelperHodler {
        public static final NewsWebVideoControllerHelper instance = new NewsWebVideoControllerHelper();
    }










}
