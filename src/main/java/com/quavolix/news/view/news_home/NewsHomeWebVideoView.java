/*
 * A news-list item that shows a video's cover, title and duration, and plays the video in a
 * WebView borrowed from the shared NewsWebVideoControllerHelper. On play it attaches that WebView
 * to its own container and loads the item's H5 player URL. bindData must run before any play path,
 * because startPlay, the show methods and the click handlers read the talkModel, videoSetInfo and
 * keyTag it stores. The helper holds the list position and view of the current player. Starting a
 * different item resets the previous view to its normal state and releases it, and the scroll
 * listener does the same once the playing item leaves the visible part of the list.
 */
package com.quavolix.news.view.news_home;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.quavolix.crsdk.view.tabvideo.AdVideoCountDownView;
import com.quavolix.news.R;
import com.quavolix.news.ui.news_home.adapter.NewsHomeClassifyBaseAdapter;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoBIUtil;
import com.quavolix.news.ui.news_home.web_video.NewsWebVideoControllerHelper;
import com.quavolix.news.ui.news_home.web_video.VideoAudioManager;
import com.quavolix.news.util.VideoPlayUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.StatisticsAction;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 用于web端视频播放控件
 */
public class NewsHomeWebVideoView extends RelativeLayout {
    private static final String TAG = "NewsHomeWebVideoView";
    public RelativeLayout emptyView;
    public ImageView playIcon;
    public RelativeLayout webContainer;
    public LinearLayout videoContainer;
    public RelativeLayout errorLayout;
    public RelativeLayout netErrorLayout;
    public TextView reloadView;
    public TextView titleView;
    public LoaderImageView coverImage;
    public TextView leftTimeView;
    public AdVideoCountDownView adCountDownView;

    ProgressBar progressBar;

    //标识当前webview中是否有视频
    boolean hasWebView;
    //标识当前视频在流的位置
    int pos;

    TalkModel talkModel;
    //记录当前播放页面，用于计算src_position。数据来源是对应页面传递过来。
    String keyTag;

    /**
     * 是否全屏播放，默认值为false
     */
    boolean fullScreen;

    private WebVideoShareListener shareListener;
    WebVideoStatusListener statusListener;

    /**
     * 标题的间距
     */
    int spacing;
    int wideSpacing;
    int doubleWideSpacing;
    int maxSpacing;
    int dpUnit;
    //数据上报。
    //1:自动，2:手动（点击）
    int startType = 2;

    //getListViewVisiableRect必需传入的视频顶部和底部的偏移，
    // 即当视频顶部有多少偏移的时候才算完全显示到屏幕，底部同理
    int topOffset, bottomOffset;
    int extraOffset;

    VideoViewInfo videoInfo;
    VideoViewSetInfo videoSetInfo;
    //当前控件是否可以调用广告接口
    private boolean getAd = true;

    NewsHomeClassifyBaseAdapter.ViewHolder viewHolder;
    /**
     * Every message, whatever its content, only asks the helper to resume the last video; the
     * no-argument Handler is bound to the Looper of the thread that builds this view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsWebVideoControllerHelper.getInstance().resumeLastVideo();
        }
    };

    public NewsHomeWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public NewsHomeWebVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NewsHomeWebVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    /**
     * Obtains the NewsHomeWebVideoView styled attributes but reads no value from them.
     */
    public void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.NewsHomeWebVideoView);
        if (typedArray!=null){
        }
    }

    /**
     * 初始化view
     */
    public void initViews(Context context, AttributeSet attrs) {
        // With attachToRoot true the layout's children are added to this RelativeLayout itself, so
        // the findViewById calls below look them up within it.
        LayoutInflater.from(context).inflate(R.layout.layout_news_home_web_item, this, true);
        coverImage = (LoaderImageView) findViewById(R.id.web_video_image_iv);
        videoContainer = (LinearLayout) findViewById(R.id.web_video_ll);
        titleView = (TextView) findViewById(R.id.web_title_view);
        emptyView = (RelativeLayout) findViewById(R.id.web_empty_view);
        playIcon = (ImageView) findViewById(R.id.web_video_play_iv);
        webContainer = (RelativeLayout) findViewById(R.id.web_view_rl);
        leftTimeView = (TextView) findViewById(R.id.tv_left_time);
        errorLayout = (RelativeLayout) findViewById(R.id.error_ly);
        netErrorLayout = (RelativeLayout) findViewById(R.id.net_error_ly);
        reloadView = (TextView) findViewById(R.id.tv_reload);
        progressBar = (ProgressBar) findViewById(R.id.web_video_progressBar);

        // All spacings are multiples of a 5dp unit: spacing 10dp, wideSpacing 15dp,
        // doubleWideSpacing 20dp, maxSpacing 60dp. For example, if dp2px returns 10px for 5dp,
        // they come to 20, 30, 40 and 120 px.
        dpUnit = DeviceUtils.dp2px(context, 5);
        spacing = 2 * dpUnit;
        wideSpacing = 3 * dpUnit;
        doubleWideSpacing = spacing * 2;
        maxSpacing = spacing * 6;
    }

    //广告tab_id
    private int tabId;

    public int getTab_id() {
        return tabId;
    }

    public void setTab_id(int tab_id) {
        this.tabId = tab_id;
    }

    /**
     * Stores the references that later play calls depend on, fills in the title and duration,
     * sizes the cover to the video area and routes four click targets to onPlayClick; talkModel,
     * videoViewInfo and videoViewSetInfo must be non-null.
     */
    public void bindData(String keyTag, int position, TalkModel talkModel, VideoViewInfo videoViewInfo, VideoViewSetInfo videoViewSetInfo,
                         NewsHomeClassifyBaseAdapter.ViewHolder viewHolder) {
        this.keyTag = keyTag;
        this.pos = position;
        this.videoInfo = videoViewInfo;
        this.talkModel = talkModel;
        this.viewHolder = viewHolder;
        this.videoSetInfo = videoViewSetInfo;

        // A null or empty video_time clears the duration text and makes it INVISIBLE, so it still
        // keeps its layout space.
        if (leftTimeView != null && !StringUtils.isNull(talkModel.video_time)) {
            leftTimeView.setText(talkModel.video_time);
            leftTimeView.setVisibility(View.VISIBLE);
        } else {
            leftTimeView.setText("");
            leftTimeView.setVisibility(View.INVISIBLE);
        }
        // A recycled row whose position matches the helper's current one belongs to the player the
        // controller is running, so it shows the loading cover instead of the play button.
        if (position == NewsWebVideoControllerHelper.getInstance().getTabPosition()) {
            //控制webview交由controller管理，这里只是设置位置状态
            showLoadingState();
        } else {
            showNormal();
        }
        titleView.setText(videoViewInfo.title);

        //如果是全屏，需要相对于普通状态 增大间距
        if (talkModel.is_full_screen == 1) {
            titleView.setPadding(maxSpacing, doubleWideSpacing, maxSpacing, 0);
        } else {
            titleView.setPadding(wideSpacing, spacing, wideSpacing, 0);
        }

        // The cover is requested and laid out at the videoSetInfo width and height, which is the
        // same height the attached WebView later gets.
        ImageLoadParams params = new ImageLoadParams();
        params.anim = false;
        params.placeholder = R.color.black_f;
        params.width = videoViewSetInfo.viewWidth;
        params.height = videoViewSetInfo.viewHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        layoutParams.width = videoViewSetInfo.viewWidth;
        layoutParams.height = videoViewSetInfo.viewHeight;
        coverImage.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(getContext(), coverImage, videoViewInfo.imageUrl, params, null);
        // The play icon, cover, reload text and network-error layer all start the same manual play
        // path.
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayClick();
            }
        });
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayClick();
            }
        });
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayClick();
            }
        });
        netErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayClick();
            }
        });
    }

    /**
     * 设置顶部和底部偏移
     */
    public final void setOffsets(int topOffset, int bottomOffset, int extraOffset) {
        // topOffset and bottomOffset are later passed to ViewUtil.getListViewVisiableRect by the
        // scroll listener.
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
        this.extraOffset = extraOffset;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * Auto play sets start type 1 before starting, while resumePlay and replay keep whatever
     * startType was last set.
     */
    public void playAuto() {
        startType = 1;
        startPlay();
    }

    public void resumePlay() {
        startPlay();
    }

    public void replay() {
        startPlay();
    }

    /**
     * Manual play sets start type 2 and records the click before playback begins.
     */
    public void onPlayClick() {
        startType = 2;
        trackClick();
        startPlay();
    }

    /**
     * 在myController中设置状态，这里只管显示，顺序不能变
     */
    private void startPlay() {
        // Order matters here. The report fields are written into talkModel first, so the status
        // listener and the helper see the current values. The previous player is reset before this
        // view registers itself. Any exception is printed and swallowed, so the view stays in
        // whatever state it had reached.
        try {
            updatePlayStats();
            //暂停音频播放,清空音频焦点
            VideoPlayUtil.pauseOtherPlayback();

            //这里是避免当前videoView和正在播放的视频view不一致时出现
            //两个webview背景同时都是等待图的情况
            NewsHomeWebVideoView webVideoView = NewsWebVideoControllerHelper.getInstance().getVideoView();
            if (webVideoView != null) {
                // Only a view at a different position is reset and released; replaying the item
                // the helper already holds keeps it registered.
                if (webVideoView.pos != this.pos) {
                    resetOther(webVideoView);
                    NewsWebVideoControllerHelper.getInstance().releaseVideoView();
                }
            }
            //处于在音频焦点情况下，禁止后台播放的异常状态
            VideoAudioManager.setMusicMuted(QuavolixFramework.getContext(), true);

            if (statusListener != null) {
                statusListener.onStatusChanged(this, talkModel);
            }
            // Playback proceeds only when hosted by an Activity, since attachWebView casts the
            // context to Activity; otherwise only the listener above is notified.
            if (getContext() instanceof Activity) {
                // When offline, the helper still records this view and position as current, so a
                // later scroll-out or the next play of another item resets this one.
                if (!NetWorkStatusUtils.isNetworkAvailable(QuavolixFramework.getContext())) {
                    ToastUtils.show(QuavolixFramework.getContext(), "咦？网络不见了，请检查网络连接");
                    showNetError();
                    NewsWebVideoControllerHelper.getInstance().setTabPosition(pos);
                    NewsWebVideoControllerHelper.getInstance().setVideoView(this);
                } else {
                    showLoadingState();
                    String videoUrl = talkModel.h5_player_url;
                    //获取当前webview
                    CustomWebView webView = attachWebView();
                    // If the helper supplies no WebView, the loading state stays on screen and the
                    // helper's position and view are not updated.
                    if (webView != null) {
                        LogUtils.d(TAG, "videoUrl:" + videoUrl);
                        loadVideoUrl(webView, videoUrl);
                        NewsWebVideoControllerHelper.getInstance().setTabPosition(pos);
                        NewsWebVideoControllerHelper.getInstance().setVideoView(this);
                        // The countdown ad is requested only when an ad view has been set and
                        // setGetAd has not turned requests off.
                        if (adCountDownView != null && getAd)
                            CRController.getInstance().getVideoCountDownManager().requestCountDownAd(getContext(), adCountDownView.getCr_id()
                                    , adCountDownView.getAd_pos(), adCountDownView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新播放相关状态
     */
    private void updatePlayStats() {
        // The start type and the source position derived from keyTag are written onto the model
        // for reporting.
        talkModel.star_type = startType;
        talkModel.src_position = NewsWebVideoBIUtil.getInstance().getSourceType(getKeyTag());
    }

    /**
     * 获取当前可用webview，在需要播放的时候调用
     */
    public CustomWebView attachWebView() {
        // The helper chooses which WebView to hand out. A View can have only one parent, so it is
        // detached from any previous container before being added here at full width and video
        // height. hasWebView tells resetOther that this container holds one to strip later.
        CustomWebView mNullWebView = NewsWebVideoControllerHelper.getInstance().switchVideo((Activity) getContext(), this, talkModel);
        if (mNullWebView == null) {
            LogUtils.d(TAG, "WebView is null");
            return null;
        }
        if (mNullWebView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mNullWebView.getParent();
            parent.removeView(mNullWebView);
        }
        mNullWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, videoSetInfo.viewHeight));
        webContainer.addView(mNullWebView);
        webContainer.requestLayout();
        hasWebView = true;
        return mNullWebView;
    }

    /**
     * 加载链接
     */
    private void loadVideoUrl(CustomWebView webView, String videoUrl) {
        // Stopping and loading about:blank first replaces the page left from the previous video
        // before the new player URL loads.
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.loadUrl(videoUrl);
    }

    public int getPos() {
        return pos;
    }

    /**
     * 重置其他webview的内容
     */
    public void resetOther(NewsHomeWebVideoView otherWebVideoView) {
        // Walks the other view's webContainer and removes the children that are not its emptyView,
        // only when that view is flagged as holding a WebView. It then restores that view's play
        // button and cover.
        if (otherWebVideoView != null) {
            /*如果是webview，销毁*/
            if (otherWebVideoView != null && otherWebVideoView.webContainer != null
                    && otherWebVideoView.hasWebView) {
                otherWebVideoView.hasWebView = false;
                int count = otherWebVideoView.webContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = otherWebVideoView.webContainer.getChildAt(i);
                    if (childView != otherWebVideoView.emptyView) {
                        otherWebVideoView.webContainer.removeView(childView);
                    }
                }

            }
            //显示普通状态
            setViewForNormal(otherWebVideoView);
        }
    }

    /**
     * The error layer sits over the cover shown by showLoadingState; the spinner and the
     * network-error layer are hidden.
     */
    public void showError() {
        //这里显示error的同时，需要显示封面图覆盖webview上
        showLoadingState();
        netErrorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as showError, but with the network-error layer, which is also a tap target for
     * retrying.
     */
    public void showNetError() {
        //这里显示netError的同时，需要显示封面图覆盖webview上
        showLoadingState();
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 进入loading状态
     */
    public void showLoadingState() {
        // Detail pages (isDetail == 1) hide the title; talkModel must already be bound because it
        // is read without a null check.
        playIcon.setVisibility(View.GONE);
        if (talkModel.isDetail == 1) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        coverImage.setVisibility(View.VISIBLE);
        leftTimeView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
    }

    /**
     * The cover becomes INVISIBLE rather than GONE, so it keeps its size in the layout while
     * hidden.
     */
    public void hideContent() {
        playIcon.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        coverImage.setVisibility(View.INVISIBLE);
        leftTimeView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        errorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
    }

    public void showNormal() {
        setViewForNormal(this);
    }

    /**
     * Works on the given view's fields rather than on this one, so one item can restore another; a
     * null talkModel counts as a non-detail page and shows the title.
     */
    public void setViewForNormal(NewsHomeWebVideoView webVideoView) {
        if (webVideoView != null) {
            //恢复正常状态：显示播放按钮和封面图
            webVideoView.playIcon.setVisibility(View.VISIBLE);
            if (webVideoView.talkModel != null && webVideoView.talkModel.isDetail == 1) {
                webVideoView.titleView.setVisibility(View.GONE);
            } else {
                webVideoView.titleView.setVisibility(View.VISIBLE);
            }
            webVideoView.progressBar.setVisibility(View.INVISIBLE);
            webVideoView.coverImage.setVisibility(View.VISIBLE);
            webVideoView.leftTimeView.setVisibility(View.VISIBLE);
            webVideoView.errorLayout.setVisibility(View.GONE);
            webVideoView.netErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Seek time is stored on the model, so it travels with the data rather than with the recycled
     * view; getSeekTime returns 0 when no model is bound.
     */
    public void setSeekTime(float seekTime) {
        if (talkModel != null) {
            talkModel.seekTime = seekTime;
            LogUtils.d(TAG, "seekTime：" + talkModel.seekTime + ",talkModel.title:" + talkModel.title);
        }
    }

    public float getSeekTime() {
        if (talkModel != null)
            return talkModel.seekTime;
        return 0.0f;
    }

    public TalkModel getTalkModel() {
        return talkModel;
    }

    public void setTalkModel(TalkModel talkModel) {
        this.talkModel = talkModel;
    }

    public void setWebVideoShareListener(WebVideoShareListener webVideoShareListener) {
        this.shareListener = webVideoShareListener;
    }

    public WebVideoShareListener getWebVideoShareListener() {
        return shareListener;
    }

    public void notifyShare() {
        if (shareListener != null) {
            shareListener.onShare(talkModel);
        }
    }

    public void notifyCollect() {
        if (shareListener != null) {
            shareListener.onCollect(talkModel);
        }
    }

    public void onPlayError() {
        showError();
    }

    /**
     * Sends one of two click events depending on keyTag. A BI click is reported only for feed tags
     * and only while isReported is false for the model's id. biPosition is sent one-based, so
     * position 0 is reported as 1.
     */
    public void trackClick() {
        if (keyTag != null) {
            if (keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG")) {
                AnalysisClickAgent.onEvent(getContext(), "sptab-bfsp", "视频tab页");//sptab-bfsp播放数量
            } else if (keyTag.equals("NEWS_VIDEO_DETAIL_KEY_TAG_FROM_VIDEOFEEDS")) {
                AnalysisClickAgent.onEvent(getContext(), "sptab-bfsp", "视频详情页");
            }
        }
        if (isFeedsTag() && !NewsWebVideoBIUtil.getInstance().isReported(talkModel.id))
            NewsWebVideoBIUtil.getInstance().trackInformation(QuavolixFramework.getContext(), keyTag, talkModel, (biPosition + 1), StatisticsAction.ACTION_CLICK.getAction(), 3);
    }

    /**
     * Feed pages are the two tags checked here; the video-detail tag used in trackClick is not one
     * of them.
     */
    public boolean isFeedsTag() {
        return keyTag != null && (keyTag.equals("NEWS_HOME_FEEDS_KEY_TAG")
                || keyTag.equals("NEWS_HOME_VIDEO_FEEDS_KEY_TAG"));
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean getFullScreen() {
        return fullScreen == true;
    }

    /**
     * Asks the helper for the WebView and reloads the page it has, without attaching it to this
     * view.
     */
    public void reloadWebView() {
        CustomWebView mNullWebView = NewsWebVideoControllerHelper.getInstance().switchVideo((Activity) getContext(), this, talkModel);
        if (mNullWebView == null) {
            LogUtils.d(TAG, "WebView is null");
            return;
        }
        mNullWebView.reload();
    }

    public String getKeyTag() {
        return keyTag;
    }

    private int biPosition;

    public void setBiPosition(int position) {
        biPosition = position;
    }

    public void setWebVideoStatusListener(WebVideoStatusListener webVideoStatusListener) {
        this.statusListener = webVideoStatusListener;
    }

    /**
     * 创建listView滚动监听器
     *
     * @param listView 需要设置监听器的listView
     * @return 创建好的监听器，此监听器只监听滚动，其它状态不关注
     */
    public final OnListViewStatusListener createScrollListener(final ListView listView) {
        // Only onScrolling acts: on each scroll event it recomputes this item's visibility in the
        // list and passes it on.
        return new OnListViewStatusListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrollFinish() {
            }

            @Override
            public void onScrolling() {
                //判定是否在可视区域内
                boolean isShow = ViewUtil.isListViewVideoVisiable(listView, pos);

                int[] rect = ViewUtil.getListViewVisiableRect(listView, NewsHomeWebVideoView.this, pos, videoSetInfo.viewHeight, bottomOffset, topOffset);
                //如果当前view正在播放且已经不在屏幕内，则重置播放状态
                onVisibilityChanged(isShow, rect);
            }
        };
    }

    protected void onVisibilityChanged(boolean isShow, int[] rect) {
        // Acts only when this item has left the screen and is the helper's current position. The
        // held view is reset, the position is set to -1 so no rebind shows the loading cover, and
        // the view is released.
        if (!isShow && pos == NewsWebVideoControllerHelper.getInstance().getTabPosition()) {
            NewsHomeWebVideoView videoView = NewsWebVideoControllerHelper.getInstance().getVideoView();
            if (videoView != null) {
                resetOther(videoView);
                NewsWebVideoControllerHelper.getInstance().setTabPosition(-1);
                NewsWebVideoControllerHelper.getInstance().releaseVideoView();
            }
        }
    }

    public void setAdVideoCountDownView(AdVideoCountDownView adVideoCountDownView) {
        this.adCountDownView = adVideoCountDownView;
    }

    public AdVideoCountDownView getAdVideoCountDownView() {
        return adCountDownView;
    }

    public void setGetAd(boolean getAd) {
        this.getAd = getAd;
    }

    /**
     * 状态监听,用来通知状态,比如player开始播放
     */
    public interface WebVideoStatusListener {
        /**
         * Called from startPlay before the network check, with this view and its bound model.
         */
        public void onStatusChanged(NewsHomeWebVideoView webVideoView, TalkModel model);
    }

    /**
     * notifyShare and notifyCollect forward the currently bound model to these callbacks.
     */
    public interface WebVideoShareListener {
        void onShare(TalkModel model);

        void onCollect(TalkModel model);
    }
}
