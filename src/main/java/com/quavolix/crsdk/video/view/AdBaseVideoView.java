/*
 * Abstract RelativeLayout that shows one video: a texture view, a cover image, a last-frame image,
 * a bottom progress bar and four overlay layouts for operate, drag, complete and mobile-network
 * states, all inflated from the subclass's getLayout. Playback runs on a named player obtained
 * from a shared engine, so several views can use the same player. A view counts as the owner only
 * while the player's bridge is this view's bridge and the player's source equals mPlaySource, and
 * most player callbacks check that before changing the UI. A play request runs playVideo, then
 * play, then checkBeforePlay. That check takes the player over from any previous owner, installs
 * this view's listeners and bridge, and stops on no network or unapproved mobile data, before
 * prepare and play run. Positions are saved per source in a static map, and lifecycle, window,
 * visibility and network-change events pause, save or reset the view.
 */
package com.quavolix.crsdk.video.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.AdSytemUtil;
import com.quavolix.crsdk.video.core.AdVideoViewBridge;
import com.quavolix.crsdk.video.core.IVideoComplete;
import com.quavolix.crsdk.video.core.IVideoDrag;
import com.quavolix.crsdk.video.core.IVideoMobileNetwrok;
import com.quavolix.crsdk.video.core.IVideoOperate;
import com.quavolix.crsdk.video.core.OnVideoListener;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.ui.event.NetChangeEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.video.QuavolixVideoImageView;
import com.oblatia.framework.ui.video.QuavolixVideoUIManager;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The player callbacks reach this view only after initPlayerInThisView registers it. Because
 * another view can later take over the same player, handlers such as onLoad, onComplete and onSeek
 * re-check ownership before touching the UI.
 */
public abstract class AdBaseVideoView extends RelativeLayout implements IPlayerCallback.OnCompleteListener, IPlayerCallback.OnErrorListener, IPlayerCallback.OnLoadListener, IPlayerCallback.OnPauseListener, IPlayerCallback.OnPreparedListener, IPlayerCallback.OnSeekListener, IPlayerCallback.OnStartListener, QuavolixVideoUIManager.OnEventListener {
    private static final String TAG = AdBaseVideoView.class.getSimpleName();
    /**
     * Shared by every instance. It maps a play source to its last saved position. savePlayedTime
     * writes it and playVideo reads it, while replay and onComplete remove the entry so the next
     * start is from zero.
     */
    private static final HashMap<String, Long> URL_TIME_MAP = new HashMap<>();
    /**
     * Source that isToastWhenNotWifi last evaluated. It is static, so the mobile-data toast is
     * suppressed for a source already checked, in any instance, until a different source is
     * checked.
     */
    private static String TOASTED_URL = null;
    /**
     * Only playWithMobileNet writes this, setting it to true, so after one consent every instance
     * skips the mobile-network prompt and the fetcher pause for the rest of the process.
     */
    private static boolean IS_PLAY_WITH_MOBILE_NET = false;
    private static final HashMap<String, String> EVENT_PARAMS = new HashMap<>();

    /**
     * When false, the mobile-network gates in checkBeforePlay, checkIsNotWifi and
     * onEventMainThread are skipped whatever the static consent flag says.
     */
    private boolean mNeedCheckWifi = true;
    /**
     * Size text such as "12.5M". isToastWhenNotWifi removes every "M" and parses the rest as a
     * float, so text that doesn't parse makes that check return false.
     */
    private String mVideoSize = "0M";
    /**
     * Last position reported by onProgress. It is also the seek target that playVideo loads from
     * URL_TIME_MAP and the value that savePlayedTime stores, and zero means there is nothing to
     * save.
     */
    private long playedTime = 0L;
    /**
     * Holds the last onLoad flag seen while this view owned the player. onEventMainThread reads it
     * to decide whether a network change needs a re-check.
     */
    private boolean isNoCacheLoading = false;
    private boolean mAllowCompleteNormalScreen = true;//是否允许视频播放完成后全屏回退到非全屏
    /**
     * Both listener lists are created on the first add, so every dispatch loop checks for null
     * first.
     */
    private List<OnPlayListener> mOnPlayListenerList;
    private List<OnVideoListener> mOnVideoListenerList;
    /**
     * 视频播放完成UI容器
     */
    protected IVideoComplete mCompleteLayout;

    /**
     * 拖动UI容器
     */
    protected IVideoDrag mDragLayout;

    protected IVideoMobileNetwrok mMobileNetworkLayout;

    /**
     * 操作UI容器
     */
    protected IVideoOperate mOperateLayout;
    protected ViewGroup mPlayArea;
    private ProgressBar mVideoBottomProgressBar; // 底部的进度条
    private QuavolixVideoImageView mark_video; // 获取视频最后播放画面的View
    private QuavolixPlayerTextureView quavolixPlayerTextureView;
    private LoaderImageView videoCoverImv; // 视频未播放时显示的图片

    /**
     * Each helper gets this view and receives the attach and detach calls forwarded from
     * onAttachedToWindow and onDetachedFromWindow.
     */
    protected AdVideoInListViewScrollHelper mListScrollHelper = new AdVideoInListViewScrollHelper(this);
    protected AdVideoInViewPagerChangeHelper mViewPagerChangeHelper = new AdVideoInViewPagerChangeHelper(this);
    /**
     * 播放器的回调
     */
    private AdVideoViewBridge mBridge = new AdVideoViewBridge(this);
    //视频适配
    private int mScaleType = SCALETYPE_FIT;
    /**
     * Only SCALETYPE_FIT changes anything. With it, the size-change listener pushes the video's
     * size and pixel aspect ratio to the texture view, while with FILL the texture view keeps its
     * laid-out size.
     */
    public static final int SCALETYPE_FILL = 1;//表示填充
    public static final int SCALETYPE_FIT = 2;//表示自适应

    /**
     * This flag and mUseHardware are copied to the player in initPlayerInThisView on every play
     * attempt, so a change takes effect from the next play.
     */
    private boolean mUseFetcher = true;

    private boolean mUseHardware = false;

    /**
     * Name under which the engine binds the player. Views with the same name share one player, and
     * onActivityDestroy unbinds this name. After setPlayer, every call goes to the player bound
     * under the new name.
     */
    private String mPlayerName = "meetyouplayer_default_main";

    private QuavolixVideoUIManager mUIManager;
    /**
     * 是否是单独设置的视频
     */
    private boolean isSimpleVideo;
    /**
     * Null or empty here makes checkBeforePlay refuse to play and isCurrentBridge return false.
     */
    private String mPlaySource;


    /**
     * The other two constructors delegate here, so init runs exactly once per instance.
     */
    public AdBaseVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AdBaseVideoView(Context context) {
        this(context, null);
    }

    public AdBaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int mSceenWidth, mSceenHeight;

    /**
     * The steps must run in this order. findViews needs the inflated layout, initUIManager reads
     * the operate layout's seek bar, and initView uses every found view. Screen size is read once
     * at construction.
     */
    protected void init() {
        mSceenWidth = AdSytemUtil.getScreenWidth();
        mSceenHeight = AdSytemUtil.getScreenHeight();
        View rootView = inflate(getContext(), getLayout(), null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViews();
        initUIManager();
        initView();
        EVENT_PARAMS.put("类型", "原生");
    }

    /**
     * Each overlay id must resolve to a view that implements its interface. A missing overlay
     * makes its setVideoView call throw NullPointerException, and a view of the wrong type fails
     * the cast.
     */
    protected void findViews() {
        mPlayArea = (ViewGroup) findViewById(R.id.video_play_area_rl);
        quavolixPlayerTextureView = (QuavolixPlayerTextureView) findViewById(R.id.video);
        mVideoBottomProgressBar = (ProgressBar) findViewById(R.id.pb_video_play_progress);
        mark_video = (QuavolixVideoImageView) findViewById(R.id.mark_video);
        videoCoverImv = (LoaderImageView) findViewById(R.id.video_pic);
        mCompleteLayout = (IVideoComplete) findViewById(R.id.quavolix_video_complete_layout);
        mMobileNetworkLayout = (IVideoMobileNetwrok) findViewById(R.id.quavolix_video_mobile_network_layout);
        mOperateLayout = (IVideoOperate) findViewById(R.id.quavolix_video_operate_layout);
        mDragLayout = (IVideoDrag) findViewById(R.id.quavolix_video_drag_layout);
        mCompleteLayout.setVideoView(this);
        mOperateLayout.setVideoView(this);
        mMobileNetworkLayout.setVideoView(this);
        mDragLayout.setVideoView(this);
        if (isSimpleVideo) {
            mVideoBottomProgressBar.setVisibility(View.GONE);
        }
    }

    public void setSimpleVideo(boolean isSimpleVideo) {
        this.isSimpleVideo = isSimpleVideo;
    }

    public void setTitle(String title) {
        mOperateLayout.setVideoTitle(title);
        mCompleteLayout.setVideoTitle(title);
    }

    public boolean isSimpleVideo() {
        return isSimpleVideo;
    }

    /**
     * 设置播放地址
     */
    public void setPlaySource(String playSource) {
        LogUtils.d(TAG, "setPlaySource..." + playSource);
        // A null source stops the player and restores the idle UI but leaves the previous
        // mPlaySource in place.
        if (playSource == null) {
            LogUtils.d(TAG, "setPlaySource...播放地址被设置为null，马上重置");
            reset();
        } else {
            mPlaySource = playSource;
            // Three cases. If this view owns the player's bridge and the source changes, the
            // player is stopped. If the source is unchanged, playback is left alone. If another
            // bridge holds the player, only this view's UI is reset and the player is untouched.
            if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
                if (!playSource.equals(getQuavolixPlayer().getPlaySource())) {
                    LogUtils.d(TAG, "setPlaySource...reset now...the bridge is player's bridge,but source is not player's source");
                    reset();
                }
            } else {
                LogUtils.d(TAG, "setPlaySource...just initView...the bridge is not player's bridge!");
                initView();
            }
        }
    }

    /**
     * 非全屏时是否显示标题
     */
    public void setShowTitleNotFull(boolean isShowTitle) {
        mOperateLayout.setShowTitleNotFull(isShowTitle);
    }

    /*
     * 设置视频播放完成时分享按钮的监听
     */
    public void setOnShareClickListener(View.OnClickListener onClickListener) {
        mCompleteLayout.setOnShareClickListener(onClickListener);
    }

    /**
     * 设置视频没播放前的背景图片
     */
    public void setVideoPic(String bgUrl) {
        ImageLoadParams params = new ImageLoadParams();
        params.animatedGif = true;
        // Uses the measured size, which is 0 before the first measure pass.
        params.imageWidth = getMeasuredWidth();
        params.imageHeight = getMeasuredHeight();
        params.placeholderDrawable = params.failureDrawable = R.color.black_f;
        ImageLoader.getInstance().displayImage(getContext(), videoCoverImv, bgUrl, params, null);
    }

    public void setVideoTime(String time) {
        mOperateLayout.setVideoTime(time);
        mMobileNetworkLayout.setVideoTime(time);
    }

    public void setVideoSize(String videoSize) {
        mVideoSize = videoSize;
        mMobileNetworkLayout.setVideoSize(mVideoSize);
    }

    /**
     * 显示或隐藏之前播放的一帧图片
     */
    public void showLastFrameImage(boolean isShow) {
        LogUtils.d(TAG, "showLastFrameImage....isShow=" + isShow);
        if (isShow) {
            mark_video.setVisibility(View.VISIBLE);
            // 加载最后一帧图片
            Bitmap bitmap = quavolixPlayerTextureView.getBitmap();
            mark_video.setImageBitmap(bitmap);
        } else {
            mark_video.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化UI
     */
    public void initView() {
        // Restores the idle look: cover visible, texture hidden and the operate layout in its init
        // state. The position is saved before playedTime is zeroed, and reversing these two lines
        // would make savePlayedTime see zero and store nothing.
        LogUtils.d(TAG, mBridge + ",initView");
        savePlayedTime();
        playedTime = 0;
        mOperateLayout.showInit(false);
        videoCoverImv.setVisibility(View.VISIBLE);
        showLastFrameImage(false);
        quavolixPlayerTextureView.setVisibility(View.INVISIBLE);
        mVideoBottomProgressBar.setVisibility(View.GONE);
    }

    /**
     * 播放的UI
     */
    private void playUI() {
        // Hides the other overlays and shows the loading indicator. onProgress hides it again once
        // the position starts advancing.
        mDragLayout.setVisibility2(View.GONE);
        mCompleteLayout.setVisibility2(View.GONE);
        mMobileNetworkLayout.setVisibility2(View.GONE);
        quavolixPlayerTextureView.setVisibility(View.VISIBLE);
        mOperateLayout.showLoadingProgressBar(true); // 显示加载进度条
    }


    /**
     * 重播
     */
    public void replay() {
        LogUtils.d(TAG, "replay..." + mPlaySource);
        // Dropping the saved entry and zeroing playedTime makes playVideo start from 0 unless this
        // view still owns a paused player, in which case play(0) resumes it.
        URL_TIME_MAP.remove(mPlaySource);
        playedTime = 0L;
        mOperateLayout.setProgress(0);
        mVideoBottomProgressBar.setProgress(0);
        playVideo();
        onReplayEvent();
    }

    public void pausePlay() {
        LogUtils.d(TAG, "pausePlay" + mPlaySource);
        // Pauses the shared player whichever view owns it and then overlays the current frame.
        getQuavolixPlayer().pause();
        showLastFrameImage(true);
    }

    public void remuse() {
        playVideo();
    }

    /**
     * Does the same as stopPlay: the player is stopped before the UI returns to idle.
     */
    public void reset() {
        LogUtils.d(TAG, mBridge + ",reset:" + getQuavolixPlayer().getPlaySource());
        getQuavolixPlayer().stop();
        initView();
    }

    protected void initUIManager() {
        mUIManager = new QuavolixVideoUIManager();
        mUIManager.setOnEventListener(this);
        // The UI manager starts with the operate layout's seek bar, and setSeekBar can swap it
        // later. A null seek bar is ignored.
        mUIManager.setSeekBar(mOperateLayout.getSeekBar());
        mUIManager.setProgressBar(mVideoBottomProgressBar);
    }

    public void setSeekBar(SeekBar seekBar) {
        if (mUIManager != null && seekBar != null) {
            mUIManager.setSeekBar(seekBar);
        }
    }

    /**
     * 准备，配置状态
     */
    private void prepare() {
        LogUtils.d(TAG, "prepare");
        // Hands the current source to the player before preparing, so play must not call this with
        // a stale mPlaySource.
        getQuavolixPlayer().setPlaySource(mPlaySource);
        getQuavolixPlayer().prepare();
    }

    /**
     * 重置播放器，重置UI
     */
    public void stopPlay() {
        LogUtils.d(TAG, "stopPlay");
        getQuavolixPlayer().stop();
        initView();
    }

    /**
     * Binds by name on every call instead of caching the player, so each call follows the current
     * mPlayerName.
     */
    protected AbstractQuavolixPlayer getQuavolixPlayer() {
        return QuavolixPlayerEngine.Instance().bindPlayer(mPlayerName);
    }

    public void setPlayer(String name) {
        mPlayerName = name;
    }

    public final void onActivityPause() {
        // Leaves full screen first, then pauses and resets the UI. initView saves the position
        // before zeroing it, so the later savePlayedTime finds zero and stores nothing more.
        if (mOperateLayout.isFullScreen()) {
            mOperateLayout.normalScreen();
        }
        pausePlay();
        initView();
        savePlayedTime();
    }

    public final void onActivityDestroy() {
        // The player is unbound only when the engine has a context.
        if (QuavolixPlayerEngine.Instance().getContext() != null) {
            QuavolixPlayerEngine.Instance().unbindPlayer(mPlayerName);
        }
    }

    /**
     * seek
     */
    public void seekPlay(long seekTime) {
        play(seekTime);
    }

    /**
     * 播放视频，如果不支持当前网路则显示提示
     */
    public void playVideo() {
        // A paused player owned by this view resumes where it stopped, because play(0) skips the
        // seek. Otherwise a saved position for this source is used, for example 42000 from
        // URL_TIME_MAP gives play(42000), or 0 when none is saved.
        if (isCurrentBridge() && getQuavolixPlayer().isPaused()) {
            play(0);
        } else {
            if (URL_TIME_MAP.containsKey(mPlaySource)) {
                // 有保存则从保存的时间恢复播放
                playedTime = URL_TIME_MAP.get(mPlaySource);
                LogUtils.e(TAG, "已保存了该链接的视频的播放时间：" + playedTime);
            } else {
                playedTime = 0L;
                LogUtils.e(TAG, "未保存该链接的视频的播放时间");
            }
            play(playedTime);
        }
    }

    /**
     * 播放视频，如果不支持当前网路则显示提示
     */
    public void play(long seekTime) {
        LogUtils.d(TAG, mBridge + ",play:" + mPlaySource + " ,time=" + seekTime);
        // Nothing below runs unless checkBeforePlay approves. That call has already bound this
        // view to the player or shown the error or mobile-data overlay.
        if (checkBeforePlay()) {
            boolean isWifi = NetWorkStatusUtils.isWifi(getContext());
            // A player still preparing for another request is stopped, so the prepare below starts
            // from a clean state.
            if (getQuavolixPlayer().isPreparing()) {
                LogUtils.d(TAG, mBridge + ",current bridge is preparing,so  reset!");
                getQuavolixPlayer().stop();
            }
            playUI();
            // The seek is issued before play or prepare, and a zero or negative time means no
            // seek.
            if (seekTime > 0) {
                getQuavolixPlayer().seek2(seekTime);
            }
            // A paused player just resumes. Otherwise the source is set and prepared, and the
            // mobile-data toast may be shown only when the network is up but not wifi.
            if (getQuavolixPlayer().isPaused()) {
                getQuavolixPlayer().play();
            } else {
                prepare();
                if (!isWifi && NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                    if (isToastWhenNotWifi()) {
                        onPlayWithoutWifiToast();
                    }
                }
                getQuavolixPlayer().play();
            }
            // OnPlayListener callbacks fire only when playback was actually started, not when
            // checkBeforePlay refused.
            if (mOnPlayListenerList != null) {
                for (AdBaseVideoView.OnPlayListener listener : mOnPlayListenerList) {
                    listener.onPlay(this);
                }
            }
        }
    }

    /**
     * Returns true only when the source is non-empty, the network is available, wifi is on or
     * mobile data is allowed, and the player is not already playing. The local is named
     * isCurrentBridge but holds that combined result.
     */
    private boolean checkBeforePlay() {
        boolean isCurrentBridge;
        boolean isWifi = NetWorkStatusUtils.isWifi(getContext());
        if (StringUtils.isNull(mPlaySource)) {
            isCurrentBridge = false;
            LogUtils.d(TAG, "checkBeforePlay...play source is empty");
        } else {
            // Any other view's bridge on the shared player is reset before this view installs its
            // own listeners and bridge.
            if (getQuavolixPlayer().getQuavolixBridge() != mBridge && getQuavolixPlayer().getQuavolixBridge() != null) {
                getQuavolixPlayer().getQuavolixBridge().reset();
            }
            initPlayerInThisView();
            if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
                isCurrentBridge = false;
                LogUtils.d(TAG, mBridge + ",无网络，显示网络错误");
                mCompleteLayout.showError(R.string.video_load_error);
                LogUtils.d(TAG, "checkBeforePlay...no net work");
            } else if (!IS_PLAY_WITH_MOBILE_NET && !isWifi && mNeedCheckWifi) {
                isCurrentBridge = false;
                mMobileNetworkLayout.show();
                LogUtils.d(TAG, "checkBeforePlay...not wifi");
            } else if (getQuavolixPlayer().isPlaying()) {
                isCurrentBridge = false;
                LogUtils.d(TAG, "checkBeforePlay...is playing");
            } else {
                isCurrentBridge = true;
                LogUtils.d(TAG, "checkBeforePlay...OK!!!");
            }
        }
        return isCurrentBridge;
    }

    /**
     * 设置视频拉伸的方式
     */
    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
    }

    /**
     * 是否使用数据预缓存机制
     */
    public void useFetcher(boolean useFetcher) {
        mUseFetcher = useFetcher;
    }

    /**
     * 是否使用硬解码
     */
    public void useHardware(boolean useHardware) {
        mUseHardware = useHardware;
    }

    private void initPlayerInThisView() {
        getQuavolixPlayer().setFetcher(mUseFetcher);
        getQuavolixPlayer().useHardware(mUseHardware);
        // The UI manager needs the concrete player type, so the bound player must be that class or
        // this cast throws.
        mUIManager.setPlayer((QuavolixPlayer) getQuavolixPlayer());
        getQuavolixPlayer().setOnPreparedListener(this);
        getQuavolixPlayer().setOnStartListener(this);
        getQuavolixPlayer().setOnPauseListener(this);
        getQuavolixPlayer().setOnLoadListener(this);
        getQuavolixPlayer().setOnCompleteListener(this);
        getQuavolixPlayer().setOnSeekListener(this);
        getQuavolixPlayer().setOnErrorListener(this);
        getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {

            @Override
            public void onVideoSizeChange(QuavolixPlayerView mp, int width,
                                          int height, int pixelWidthHeightRatioNum, int pixelWidthHeightRatioDen) {
                LogUtils.e(TAG, "onSetVideoViewLayout:" + height + "," + width);
                // Size changes are applied only for SCALETYPE_FIT, and the sample aspect ratio is
                // set before the size.
                if (mScaleType == SCALETYPE_FIT) {
                    quavolixPlayerTextureView.setVideoSampleAspectRatio(pixelWidthHeightRatioNum, pixelWidthHeightRatioDen);
                    quavolixPlayerTextureView.setVideoSize(width, height);
                }
            }
        });
        // Installing the bridge is what makes isCurrentBridge true for this view once the player's
        // source also matches.
        getQuavolixPlayer().setQuavolixViewBridge(mBridge);
        quavolixPlayerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
                                                    int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Both surface events re-attach this view's bridge only while it still owns the
                // player, so a surface change in a view that lost the player has no effect on it.
                if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
                    LogUtils.e(TAG, "onSurfaceTextureDestroyed..." + mPlaySource);
                    quavolixPlayerTextureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mBridge);
                }
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface,
                                                  int width, int height) {
                if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
                    LogUtils.e(TAG, "onSurfaceTextureAvailable..." + mPlaySource);
                    quavolixPlayerTextureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(mBridge);
                }
            }
        });
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause");
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onPause(this);
            }
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.d(TAG, "onPrepared");
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onPrepared(this);
            }
        }
    }

    @Override
    public void onLoad(boolean isLoading) {
        // Loading events from a player this view no longer owns are dropped before they reach
        // listeners.
        if (!isCurrentBridge()) {
            return;
        }
        isNoCacheLoading = isLoading;
        if (isLoading) {
            LogUtils.d(TAG, "onLoad....loading = true");
            // Loading start is the point where a switch to mobile data is caught and playback
            // stopped.
            checkIsNotWifi();
        }
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onLoad(this, isLoading);
            }
        }
    }

    @Override
    public void onError(int what) {
        LogUtils.d(TAG, "onError:" + what);
        // Error code 800 is ignored entirely, with no UI change and no listener call.
        if (what == 800) {
            return;
        }
        // The position is saved before stop, so a later playVideo can resume from it.
        savePlayedTime();
        getQuavolixPlayer().stop();
        mCompleteLayout.showError(R.string.video_load_error);
        quavolixPlayerTextureView.setVisibility(View.INVISIBLE);
        if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToastById(getContext(), R.string.network_broken);
        }
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onError(this, what);
            }
        }
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart");
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onStart(this);
            }
        }
    }

    /**
     * 设置视频播放完毕时是否从全屏回退到非全屏
     */
    public void allowCompleteNormalScreen(boolean isAllow) {
        mAllowCompleteNormalScreen = isAllow;
        if (mOperateLayout != null) {
            mOperateLayout.allowCompleteNormalScreen(isAllow);
        }
    }

    @Override
    public void onComplete() {
        LogUtils.d(TAG, "onComplete");
        // When another view owns the player, checkView only resets the operate layout, and the
        // saved position and the complete overlay stay untouched.
        if (checkView(true)) {
            playedTime = 0L;
            URL_TIME_MAP.remove(mPlaySource);
            mCompleteLayout.showComplete();
            videoCoverImv.setVisibility(View.VISIBLE);
            mVideoBottomProgressBar.setVisibility(View.INVISIBLE);
            if (mOperateLayout.isFullScreen() && mAllowCompleteNormalScreen) {
                mOperateLayout.normalScreen();
            }
        }
        // Looping restarts via playVideo, and if the entry was removed above, playback starts from
        // 0.
        if (isRecylePlay) {
            playVideo();
        }
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onComplete(this);
            }
        }
    }

    @Override
    public void onSeek(long seek) {
        // The operate layout gets the seek only while this view owns the player, but listeners are
        // always notified.
        if (checkView(false)) {
            mOperateLayout.onSeek(this, seek);
        }
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onSeek(this, seek);
            }
        }
    }

    @Override
    public void onStopSeek() {
        onSeekEvent();
        // While paused, no new frames arrive, so the overlay image is refreshed to show the frame
        // at the new position.
        if (getQuavolixPlayer().isPaused()) {
            // 加载最后一帧图片
            Bitmap bitmap = quavolixPlayerTextureView.getBitmap();
            mark_video.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(long current, long total) {
        if (isPlaying()) {
            // The position moving forward since the last tick counts as playing. For example,
            // playedTime 3000 and current 3500 hide the loading bar and cover, while current 3000
            // again, or the first tick with playedTime 0, shows loading and re-checks the network.
            if (playedTime < current && playedTime > 0) {
                // 播放
                mOperateLayout.showLoadingProgressBar(false);
                videoCoverImv.setVisibility(View.GONE);
                showLastFrameImage(false);
            } else {
                mOperateLayout.showLoadingProgressBar(true);
                checkIsNotWifi();
            }
            mOperateLayout.onProgress(this, current, total);
            playedTime = current;
        }
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onProgress(this, current, total);
            }
        }
    }

    // 手机没连wifi
    private void checkIsNotWifi() {
        // Network types 0 and 4 are exempt from the mobile-data stop. onEventMainThread likewise
        // treats only type 4 as wifi.
        int netType = NetWorkStatusUtils.getNetworkType(getContext());
        if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            //手机没连接网络
            LogUtils.d(TAG, "checkIsNotWifi....loading is true and no network");
            savePlayedTime();
            getQuavolixPlayer().stop();
            mCompleteLayout.showError(R.string.video_load_error);
            quavolixPlayerTextureView.setVisibility(View.INVISIBLE);
            ToastUtils.showToastById(getContext(), R.string.network_broken);
        } else if (netType != 0 && netType != 4 && !IS_PLAY_WITH_MOBILE_NET && mNeedCheckWifi) {
            //手机没连接wifi
            LogUtils.d(TAG, "checkIsNotWifi....loading is true and mobile network");
            // Both branches save the position before stopping, so consent or reconnection can
            // resume from the same point.
            savePlayedTime();
            getQuavolixPlayer().stop();
            mMobileNetworkLayout.show();
        }
    }

    @Override
    public void onBuffering(int buffering) {
        if (mOnVideoListenerList != null) {
            for (OnVideoListener listener : mOnVideoListenerList) {
                listener.onBuffering(this, buffering);
            }
        }
    }

    protected void onPlayWithoutWifiToast() {
        ToastUtils.showToast(getContext(), "正在使用流量播放，本视频约" + mVideoSize);
        onNotWiFiToastEvent();
    }

    public void playWithMobileNet() {
        IS_PLAY_WITH_MOBILE_NET = true;
        mNeedCheckWifi = true;
        playVideo();
        onNotWiFiClickEvent();
    }

    public void needCheckWifi(boolean needCheckWifi) {
        mNeedCheckWifi = needCheckWifi;
    }

    /**
     * Returns true only when the remote switch is on, the size is at least the threshold and the
     * source differs from TOASTED_URL. For example, "12.5M" with threshold 10 gives 12.5 >= 10.
     * Any exception, including a null mPlaySource or a non-Integer value, yields false.
     */
    protected boolean isToastWhenNotWifi() {
        boolean result = false;
        try {
            final int athres = (Integer) DoorHelper.getValue(
                    getContext(), "VideoNetFlowNoticeThreshold", "value");
            final boolean swtc = DoorHelper.getStatus(
                    getContext(), "VideoNetFlowNoticeThreshold");
            LogUtils.d(TAG, "isToastWhenNotWifi:value=" + athres + ",status=" + swtc + ",size=" + mVideoSize);
            String pureSize = mVideoSize.replaceAll("M", "");
            float size = Float.parseFloat(pureSize);
            result = swtc && (size >= athres) && //并且视频本身不小于提示的大小
                    !mPlaySource.equals(TOASTED_URL);//未提示过（同一个视频）
            // Recorded on every evaluation, so a second call for the same source returns false
            // even if the first one did not toast.
            TOASTED_URL = mPlaySource;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus registration and the activity callbacks are paired with the unregister calls in
        // onDetachedFromWindow, so attach and detach must stay balanced.
        EventBus.getDefault().register(this);
        ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
        mListScrollHelper.onAttachedToWindow();
        mViewPagerChangeHelper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        ((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
        mListScrollHelper.onDetachedFromWindow();
        mViewPagerChangeHelper.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow isCurrentBridge()=" + isCurrentBridge()
                + ",mOperateLayout.isFullScreenSwitching()=" + mOperateLayout.isFullScreenSwitching());
        // A detach caused by a full-screen switch keeps playback. Any other detach while this view
        // owns the player saves the position and resets.
        if (isCurrentBridge() && !mOperateLayout.isFullScreenSwitching()) {
            savePlayedTime();
            reset();
        }
    }

    private void savePlayedTime() {
        // A position is stored only while this view owns the player, the position is non-zero and
        // recording is enabled through setRecordState.
        if (isCurrentBridge() && playedTime != 0 && isRecordState) {
            URL_TIME_MAP.put(mPlaySource, playedTime);
        }
    }

    /**
     * Returns ownership of the player. When false, it also puts the operate layout into its init
     * state, with isShowInitView passed through.
     */
    private boolean checkView(boolean isShowInitView) {
        boolean isGood;
        if (!isCurrentBridge()) {
            mOperateLayout.showInit(isShowInitView);
            isGood = false;
        } else {
            isGood = true;
        }
        return isGood;
    }


    /**
     * All three conditions must hold: this view's bridge is on the player, the source is non-empty
     * and the player's source is the same string. A matching bridge with a different source still
     * counts as not current.
     */
    public boolean isCurrentBridge() {
        return getQuavolixPlayer().getQuavolixBridge() == mBridge && !TextUtils.isEmpty(mPlaySource) && mPlaySource.equals(getQuavolixPlayer().getPlaySource());
    }

    public boolean isPlaying() {
        // True only for the owner while the shared player is playing, so another view's playback
        // reads as false here.
        return isCurrentBridge() && getQuavolixPlayer().isPlaying();
    }

    public boolean isNoCacheLoading() {
        return isNoCacheLoading;
    }

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The identity check matches only when this view's context is that activity itself,
            // not a wrapped context.
            if (activity == getContext()) {
                onActivityPause();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == getContext()) {
                onActivityDestroy();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    private boolean isRecordState = true;

    public void setRecordState(boolean isRecord) {
        isRecordState = isRecord;
    }

    public IVideoComplete getCompleteLayout() {
        return mCompleteLayout;
    }

    public IVideoDrag getDragLayout() {
        return mDragLayout;
    }

    public IVideoOperate getOperateLayout() {
        return mOperateLayout;
    }

    public IVideoMobileNetwrok getMobileNetworkLayout() {
        return mMobileNetworkLayout;
    }

    public ProgressBar getVideoBottomProgressBar() {
        return mVideoBottomProgressBar;
    }

    public LoaderImageView getVideoCoverImv() {
        return videoCoverImv;
    }

    public ViewGroup getPlayArea() {
        return mPlayArea;
    }

    public QuavolixPlayerTextureView getQuavolixPlayerTextureView() {
        return quavolixPlayerTextureView;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Network changes are
     * ignored unless this view owns the player.
     */
    public void onEventMainThread(NetChangeEvent event) {
        LogUtils.d(TAG, "event=" + event.getNetworkType());
        if (!isCurrentBridge()) {
            return;
        }
        boolean isNoWifi = NetWorkStatusUtils.getNetworkType(getContext()) != 4;// 手机没有wifi
        if (isNoWifi) {
            LogUtils.d(TAG, "no wifi isLoading=" + isNoCacheLoading + ",IS_PLAY_WITH_MOBILE_NET=" + IS_PLAY_WITH_MOBILE_NET);
            if (!IS_PLAY_WITH_MOBILE_NET && mNeedCheckWifi) {
                // Without consent, the data fetcher is paused at once on leaving wifi, even if
                // nothing is loading.
                getQuavolixPlayer().pauseFetcher();
            }
            // The full check, which may stop playback, runs only while loading or while the
            // loading indicator is shown.
            if (isNoCacheLoading || mOperateLayout.isShowLoading()) {
                //加载中时检查当前网络
                checkIsNotWifi();
            }
        }
    }

    /**
     * Duplicates are not filtered, so adding the same listener twice makes it receive each
     * callback twice.
     */
    public void addOnVideoListener(OnVideoListener listener) {
        if (mOnVideoListenerList == null) {
            mOnVideoListenerList = new ArrayList<OnVideoListener>();
        }
        mOnVideoListenerList.add(listener);
    }

    public void addOnPlayListener(OnPlayListener listener) {
        if (mOnPlayListenerList == null) {
            mOnPlayListenerList = new ArrayList<OnPlayListener>();
        }
        mOnPlayListenerList.add(listener);
    }

    public void removeOnPlayListener(OnPlayListener listener) {
        if (mOnPlayListenerList != null) {
            mOnPlayListenerList.remove(listener);
        }
    }

    /**
     * Called from play once playback was started or resumed, with the view that started it.
     */
    public interface OnPlayListener {
        void onPlay(AdBaseVideoView quavolixPlayerListViewItemView);
    }

    /**
     * Layout resource inflated by init, and it must contain every id that findViews looks up.
     */
    public abstract int getLayout();

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE on this view or an ancestor pauses and resets, and INVISIBLE is ignored. It
        // acts only while this view owns the player.
        if (visibility == View.GONE) {
            if (isCurrentBridge()) {
                LogUtils.e(TAG, "BaseVideoView or its ancestor " + changedView + " is GONE");
                pausePlay();
                initView();
            }

        }
    }

    /**
     * 底部的进度条是否可以拖动
     */
    public void setButtomProcessIsEnable(boolean enable) {
        mVideoBottomProgressBar.setEnabled(enable);
    }

    //全屏时建行的事件
    public void onFullScreenEvent(){}

    //播放时建行的事件
    public void onPlayEvent(){}

    //暂停时建行的事件
    public void onPauseEvent(){}

    //seek拖动时建行的事件
    public void onSeekEvent(){}

    //播放完成后分享按钮动作的事件
    public void onVideoCompletedShareEvent(){}

    //滑动播放器修改音量动作的事件
    public void onModifyVolumeEvent(){}

    //滑动播放器修改屏幕亮度动作的事件
    public void onModifyBrightEvent(){}

    //播放完成后点击重播按钮动作的事件
    public void onReplayEvent(){}

    //无WIFI情况下弹出警告框动作的事件
    public void onNotWiFiToastEvent(){}

    //无WIFI情况下弹出警告框中选择继续播放按钮动作的事件
    public void onNotWiFiClickEvent(){}

    //广告视频的属性值,是否支持循环播放,默认为false，不循环
    private boolean isRecylePlay = false;

    /**
     * Read in onComplete, so when true each completion restarts playback through playVideo.
     */
    public void setRecylePlay(boolean recylePlay){
        isRecylePlay = recylePlay;
    }

}
