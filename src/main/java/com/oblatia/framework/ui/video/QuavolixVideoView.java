/*
 * Wraps a shared media player in a touchable video widget: it inflates the player_view layout,
 * keeps the playback source and player id, and switches groups of child views between idle,
 * loading, paused, complete and network-warning states. Each player call goes through
 * getQuavolixPlayer(), which looks the player up in the engine by playerId, and setupPlayer
 * installs this view's viewBridge on it. Player callbacks then update the UI only while that
 * bridge is still the player's current one; otherwise isCurrentBridge returns the view to its idle
 * state. Fullscreen moves the view out of its parent into the host activity's base_layout and back
 * again. In fullscreen, touch gestures on the texture are turned into brightness, volume and seek
 * changes. setPlaySource must be called before any start method, because playFromPosition does
 * nothing while the source is empty.
 */
package com.oblatia.framework.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.video2.helper.QuavolixPlayerLifeclyerProxy;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;

/**
 * 美柚视频播放器封装类，封装ui层操作和跟底层播放器的交互
 */
@Deprecated
public class QuavolixVideoView extends RelativeLayout implements GestureDetector.OnGestureListener,
        IPlayerCallback.OnCompleteListener, IPlayerCallback.OnErrorListener, IPlayerCallback.OnLoadListener,
        IPlayerCallback.OnPauseListener, IPlayerCallback.OnPreparedListener, IPlayerCallback.OnSeekListener,
        IPlayerCallback.OnStartListener, QuavolixVideoUIManager.OnEventListener {

    /**
     * Values for setScaleType; only SCALE_ASPECT_RATIO makes onVideoSizeChange pass the sample
     * aspect ratio and video size to the texture view, while any other value leaves the texture
     * view's size settings untouched.
     */
    public static final int SCALE_STRETCH = 1;
    public static final int SCALE_ASPECT_RATIO = 2;
    /**
     * 视频播放器
     */
    private QuavolixPlayerTextureView textureView;
    /**
     * 视频播放控制进度条
     */
    private SeekBar seekBar;
    /**
     * 视频加载等待进度条
     */
    private ProgressBar loadingBar;

    /**
     * Thin playback progress bar shown while the full bottom controller is hidden; it is handed to
     * uiManager in bindClickListeners.
     */
    private ProgressBar playProgressBar;
    /**
     * 播放结束时顶部提示重播的文字
     */
    private TextView replayHint;
    /**
     * Share label in the completion layout; a click is forwarded to shareClickListener only when
     * one has been set.
     */
    private TextView shareText;
    /**
     * 顶部标题栏
     */
    private RelativeLayout titleBar;
    /**
     * 播放进度控制的播放按钮
     */
    private ImageView playButton;

    /**
     * 点播进度条控制的暂停按钮
     */
    private ImageView pauseButton;
    /**
     * 视频区域
     */
    private RelativeLayout playArea;

    /**
     * 在视频暂停时通过截屏获取到的视频当前帧
     */
    private QuavolixVideoImageView markVideoImage;
    /**
     * 播放结束时显示重播、分享的区域
     */
    private RelativeLayout completeLayout;
    /**
     * 顶部标题栏标题
     */
    private TextView titleText;
    /**
     * 左上角返回按钮
     */
    private ImageView backButton;
    /**
     * 视频总时间
     */
    private TextView totalTimeHint;
    /**
     * 非wifi时， 文本提示 “视频时长00:00”
     */
    private TextView netTimeText;
    /**
     * 视频当前播放进度文本
     */
    private TextView currentTimeText;
    /**
     * 非WiFi时弹框，提示使用流量播放的流量大小
     */
    private TextView netSizeText;
    /**
     * 非WiFi时，点击文本继续播放视频的点击事件
     */
    private TextView continuePlayText;
    /**
     * 视频当前播放进度比视频总时间
     */
    private TextView leftTimeText;

    /**
     * 底部控制条全屏显示的时候进行缩小的功能
     */
    private LinearLayout reduceScreenButton;
    /**
     * 底部控制条小屏幕时，进行全屏显示的功能
     */
    private LinearLayout fullscreenButton;
    /**
     * 底部播放控制条的点播进度
     */
    private LinearLayout bottomController;
    /**
     * 非wifi时弹出的流量提示遮罩
     */
    private LinearLayout netMask;
    /**
     * 非Wifi网络时弹框，提示当前时使用流量播放
     */
    private LinearLayout netHintMsgLayout;
    /**
     * 播放前显示的视频截图
     */
    private LoaderImageView videoPicView;

    /**
     * Toggled by onShowPress and cleared by hideControlsTask; showControls is always called with
     * the new value.
     */
    private boolean controlsVisible = false;
    /**
     * Direction lock for one drag: onScroll sets at most one of these flags once movement passes
     * touchSlop, and the texture's ACTION_UP handler clears both.
     */
    private boolean verticalScroll = false;
    private boolean horizontalScroll = false;

    /**
     * Set by enterFullscreen and cleared by exitFullscreen; it gates the back-key handling, the
     * back button and all scroll gestures.
     */
    private boolean fullscreen = false;

    /**
     * When true, setBackVisible and exitFullscreen keep the back button shown whatever visibility
     * is requested.
     */
    private boolean backAlwaysVisible = false;
    /**
     * 当前视图控件的父容器，用于全屏显示进行view的切换
     */
    private ViewGroup parentContainer;
    /**
     * Index of this view inside parentContainer, captured in enterFullscreen so exitFullscreen can
     * put it back in the same slot among its siblings.
     */
    private int parentIndex;
    /**
     * 视频大小。进行流量播放时提示使用。
     */
    private String videoSize = "0M";
    /**
     * 原始ui
     */
    private int originalUiVisibility;
    /**
     * Optional external listener; every callback null-checks it before forwarding, so leaving it
     * unset is allowed.
     */
    private OnVideoListener videoListener;

    public void setOnVideoListener(OnVideoListener listener) {
        this.videoListener = listener;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view; its only job here is scheduling hideControlsTask.
     */
    private Handler uiHandler = new Handler();

    /**
     * Posted 5000 ms after controls are shown; it clears controlsVisible first so the next tap in
     * onShowPress toggles from the hidden state.
     */
    private Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            controlsVisible = false;
            showControls(controlsVisible);
        }

    };

    /**
     * Both shorter constructors chain into the three-argument one, so init runs exactly once for
     * every construction path.
     */
    public QuavolixVideoView(Context context) {
        this(context, null);
    }

    public QuavolixVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuavolixVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 播放器id，根据播放器id管理、获取播放器
     */
    private String playerId = "meetyouplayer_default_main";
    /**
     * 视频播放数据源，视频播放文件地址或播放url
     */
    private String playSource;
    /**
     * 播放器底层帮助类
     */
    private QuavolixVideoUIManager uiManager;

    /**
     * Reuses the completion layout for errors: showCompleteState shows the replay label, then
     * showLoadFailed overwrites its text, so the failure message replaces the replay text only
     * when the calls run in this order.
     */
    @Override
    public void onError(int errorCode) {
        this.showCompleteState();
        this.showLoadFailed();
        if (videoListener != null) {
            videoListener.onError3(this, errorCode);
        }
    }

    /**
     * Host activity, cast from the context in init; fullscreen reparenting, orientation changes
     * and key interception all go through it.
     */
    private VelmefenActivity activity;

    /**
     * Builds the widget: inflate the layout, look up children, wire listeners, and only then reset
     * visibility. resetViews dereferences fields that are filled by findViews and
     * bindClickListeners.
     */
    private void init() {
        // findViewById(R.id.base_layout) 要存在
        addView(View.inflate(getContext(), R.layout.player_view, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must run before bindClickListeners and resetViews, since both dereference the fields it
        // assigns; a missing id in player_view would surface later as a NullPointerException.
        findViews();
        bindClickListeners();
        resetViews();
        // The detector is not attached to this view itself; the texture view's touch listener
        // feeds it events.
        gestureDetector = new GestureDetector(getContext(), this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Saved once at construction so exitFullscreen can restore the system UI flags that were
        // in effect before fullscreen.
        this.originalUiVisibility = this.getSystemUiVisibility();
        this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Overlay shown while a gesture changes volume, brightness or seek position; its image,
        // text and bar are reused for all three.
        modifyProgressLayout = findViewById(R.id.video_modify_progress_ll);
        progressImage = (ImageView) findViewById(R.id.video_progress_imv);
        progressText = (TextView) findViewById(R.id.video_progress_tv);
        modifyProgressBar = (ProgressBar) findViewById(R.id.video_progress_pb);
        // The context must be a VelmefenActivity, because fullscreen uses its base_layout and key
        // interception. Any other context fails with ClassCastException.
        activity = (VelmefenActivity) getContext();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 显示或隐藏控制条
     *
     * @param show
     */
    public void showControls(boolean show) {
        // 开始播放时保持一定的控制条显示时长
        if (show) {
            // Picks the visible button from the player's state: play while paused, pause while
            // playing, and neither in any other state, such as loading or stopped.
            if (getQuavolixPlayer().isPaused()) {
                this.setPlayButtonVisible(VISIBLE);
                this.setPauseButtonVisible(GONE);
            } else if (getQuavolixPlayer().isPlaying()) {
                this.setPlayButtonVisible(GONE);
                this.setPauseButtonVisible(VISIBLE);
            } else {
                this.setPlayButtonVisible(GONE);
                this.setPauseButtonVisible(GONE);
            }
            // Removing before posting restarts the 5-second countdown on every show, instead of
            // letting an earlier post hide the controls early.
            uiHandler.removeCallbacks(hideControlsTask);
            uiHandler.postDelayed(hideControlsTask, 5000);
            // The thin progress bar and the full bottom controller are shown one at a time; this
            // branch and the hide branch swap them.
            playProgressBar.setVisibility(GONE);
            bottomController.setVisibility(VISIBLE);
            titleBar.setVisibility(VISIBLE);
        } else {
            // Cancels any pending auto-hide so it cannot run again after the controls are already
            // hidden.
            uiHandler.removeCallbacks(hideControlsTask);
            setPlayButtonVisible(GONE);
            setPauseButtonVisible(GONE);
            playProgressBar.setVisibility(VISIBLE);
            bottomController.setVisibility(GONE);
            titleBar.setVisibility(GONE);
        }
    }

    /**
     * Consumes Back only in fullscreen, turning it into exitFullscreen; any other key, or Back
     * when not fullscreen, returns false so the caller can keep handling it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fullscreen) {
            exitFullscreen();
            return true;
        }
        return false;
    }

    /**
     * 判断是否全屏状态
     *
     * @return
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Only read in setupPlayer, so a change takes effect on the next start, not on the current
     * playback.
     */
    private boolean looping;
    private AudioManager audioManager;
    /**
     * Snapshot of the music stream volume taken in playFromPosition; adjustVolume converts
     * volumePercent back into this stream's 0..maxVolume range.
     */
    private int currentVolume;
    private int maxVolume;
    private int volumePercent;
    /**
     * Captured only on the first enterFullscreen, so later entries do not overwrite it with the
     * MATCH_PARENT params used in base_layout.
     */
    private ViewGroup.LayoutParams originalLayoutParams;
    /**
     * Window brightness as a percentage; playFromPosition starts it at 1 or more, and later
     * gestures keep it within 0..100 through computeClampedValue.
     */
    private int brightnessPercent;
    /**
     * Both copied from seekBar in onDown; seekByScroll moves seekProgress in thousandths of the
     * duration, and ACTION_UP seeks only if it differs from seekStartProgress.
     */
    private int seekStartProgress;
    private int seekProgress;
    private View modifyProgressLayout;
    private ImageView progressImage;
    private TextView progressText;
    private ProgressBar modifyProgressBar;

    /**
     * 快进或快退到指定的位置
     */
    private void seekToProgress() {
        // Converts thousandths to a position in the player's duration units: seekProgress 250 with
        // totalTime 120000 gives 250 * 120000 / 1000 = 30000. The product is computed as a long
        // because totalTime is long. Positions past the end become totalTime - 1 and negative ones
        // become 0.
        long totalTime = getQuavolixPlayer().getTotalDuration();
        long newPosition = Long.valueOf(seekProgress * totalTime / 1000);
        if (newPosition > totalTime) {
            newPosition = totalTime - 1;
        } else if (newPosition < 0) {
            newPosition = 0;
        }
        getQuavolixPlayer().seek2(newPosition);
        // Seeking alone does not resume; play() is called again only if the player is prepared and
        // has not been stopped.
        if (!getQuavolixPlayer().isStopped() && getQuavolixPlayer().isPerpared()) {
            getQuavolixPlayer().play();
        }
    }

    public void setReduceScreenVisible(int visible) {
        reduceScreenButton.setVisibility(visible);
    }

    public void setFullscreenVisible(int visible) {
        fullscreenButton.setVisibility(visible);
    }

    protected void onViewStateReset() {

    }

    /**
     * Reverses enterFullscreen; it relies on parentContainer, parentIndex and originalLayoutParams
     * saved there. Orientation is forced to portrait rather than restored to an earlier value.
     */
    public void exitFullscreen() {
        fullscreen = false;
        this.setSystemUiVisibility(originalUiVisibility);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        reduceScreenButton.setVisibility(GONE);
        fullscreenButton.setVisibility(VISIBLE);
        modifyProgressLayout.setVisibility(GONE);
        ((ViewGroup) activity.findViewById(R.id.base_layout)).removeView(this);
        // The view is also removed from its original parent before re-adding it, because
        // ViewGroup.addView throws IllegalStateException when the child still has a parent.
        parentContainer.removeView(this);
        parentContainer.addView(this, parentIndex, originalLayoutParams);
        // Back is hidden after leaving fullscreen unless setBackAlwaysVisible(true) asked for it
        // to stay.
        if (backAlwaysVisible) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(GONE);
        }
        // Drops the activity-level interception registered by enterFullscreen.
        activity.setInterceptView(null);
    }

    /**
     * Parent, index and layout params are saved only while the view has a parent, so the first
     * call must happen while the view is attached to a container.
     */
    public void enterFullscreen() {
        fullscreen = true;
        if (getParent() != null) {
            parentContainer = (ViewGroup) getParent();
            parentIndex = parentContainer.indexOfChild(this);
            // 首次进入全屏时保存原始布局参数
            if (originalLayoutParams == null) {
                originalLayoutParams = getLayoutParams();
            }
        }

        // Hides the status bar for this view; exitFullscreen restores originalUiVisibility.
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Detaches from the original parent; the next two lines move the view into base_layout at
        // full size, removing it from there first so a repeated call does not add it twice.
        parentContainer.removeView(this);
        ((ViewGroup) activity.findViewById(R.id.base_layout)).removeView(this);
        ((ViewGroup) activity.findViewById(R.id.base_layout)).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Swaps the fullscreen and reduce-screen buttons, hides any leftover gesture overlay and
        // shows Back for the fullscreen layout.
        modifyProgressLayout.setVisibility(GONE);
        reduceScreenButton.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(GONE);
        backButton.setVisibility(VISIBLE);
        // Registers this view with the activity; exitFullscreen clears it with null.
        activity.setInterceptView(this);
    }

    /**
     * 暂停播放
     */
    public void pausePlayback() {
        // After pausing, the current texture frame is copied into markVideoImage and shown over
        // the video area, so a still frame stays visible.
        getQuavolixPlayer().pause();
        this.setPlayButtonVisible(VISIBLE);
        this.setPauseButtonVisible(GONE);
        this.setMarkVideoVisible(VISIBLE);
        this.setVideoAreaVisible(VISIBLE);
        // TextureView.getBitmap returns null when the surface is not available, in which case the
        // mark image is simply cleared.
        Bitmap bitmap = textureView.getBitmap();
        markVideoImage.setImageBitmap(bitmap);
    }

    /**
     * 恢复暂停时的播放
     */
    public void resumePlayback() {
        // Resuming uses the normal start path; playFromPosition sees the paused player and only
        // calls play() on it.
        startPlayback();
    }

    /**
     * 重置全部状态
     */
    public void stopPlayback() {
        // The auto-hide task is cancelled before the reset so it cannot toggle controls on the
        // idle layout afterwards.
        uiHandler.removeCallbacks(hideControlsTask);
        getQuavolixPlayer().stop();
        resetViews();
    }

    private int scaleType = SCALE_ASPECT_RATIO;

    /**
     * Creates uiManager and hands it the seek bar, the thin progress bar and this view as event
     * listener; setupPlayer later gives it the player.
     */
    protected void bindClickListeners() {
        uiManager = new QuavolixVideoUIManager();
        uiManager.setSeekBar(seekBar);
        uiManager.setOnEventListener(this);
        uiManager.setProgressBar(playProgressBar);

        continuePlayText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Writes "3G_play" = false to the "meetyouplayer_perf" cache that
                // isNetAlertEnabled reads, so later non-Wi-Fi starts skip the data-usage mask;
                // startPlay(false) also suppresses the data toast for this start.
                AbstractQuavolixCache perfCache = QuavolixCacheLoader.getInstance().getCache("meetyouplayer_perf");
                perfCache.put("3G_play", false);
                perfCache.save();
                startPlay(false);
            }

        });

        reduceScreenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                exitFullscreen();
            }
        });

        fullscreenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                enterFullscreen();
            }
        });

        // The replay label starts again from position 0 through startPlayback; the same label also
        // shows the error and no-network texts.
        replayHint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                startPlayback();
            }
        });

        shareText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(QuavolixVideoView.this);
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Back only has an effect in fullscreen; outside it the click is ignored.
                if (fullscreen) {
                    exitFullscreen();
                }
            }

        });

        pauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                pausePlayback();
            }
        });

        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                startPlayback();
            }
        });

        // Gestures are handled only while this view owns the player's bridge; otherwise
        // isCurrentBridge resets the views and the event is not consumed.
        textureView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isCurrentBridge()) {
                    // ACTION_UP ends a drag: it clears the direction locks, hides the overlay and
                    // commits a seek only when the horizontal scroll changed seekProgress; volume
                    // and brightness were already applied during the drag.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        horizontalScroll = false;
                        verticalScroll = false;
                        modifyProgressLayout.setVisibility(GONE);
                        if (seekStartProgress != seekProgress) { // 前进或者后退
                            seekToProgress();
                        }
                    } else {
                        // Every other action, including ACTION_DOWN, goes to the detector.
                        // Returning onDown's true for the down event keeps the rest of the gesture
                        // coming to this listener.
                        return gestureDetector.onTouchEvent(event);
                    }
                }
                return false;
            }
        });
    }

    public void setTotalTimeHint(String totalTime) {
        totalTimeHint.setText(totalTime);
    }

    /**
     * backAlwaysVisible takes priority over the requested visibility.
     */
    public void setBackVisible(int visible) {
        if (backAlwaysVisible) {
            backButton.setVisibility(VISIBLE);
        } else {
            backButton.setVisibility(visible);
        }
    }

    public void setTtileBarVisible(int visible) {
        titleBar.setVisibility(visible);
    }

    public void setPlayButtonVisible(int visible) {
        playButton.setVisibility(visible);
    }

    public void setTotalTimeHintVisible(int visible) {
        totalTimeHint.setVisibility(visible);
    }

    public void setPauseButtonVisible(int visible) {
        pauseButton.setVisibility(visible);
    }

    public void setLoadingVisible(int visible) {
        loadingBar.setVisibility(visible);
    }

    public void setVideoAreaVisible(int visible) {
        playArea.setVisibility(visible);
    }

    public void setProgressBarVisible(int visible) {
        playProgressBar.setVisibility(visible);
    }

    public void setBottomControllerVisible(int visible) {
        bottomController.setVisibility(visible);
    }

    public void setNetAlertVisible(int visible) {
        netMask.setVisibility(visible);
    }

    /**
     * 初始化界面
     */
    public void resetViews() {
        // Idle layout: total-time hint, title bar and play button shown; video area, loading,
        // progress, controller, network mask, completion layout and frozen frame hidden.
        setTotalTimeHintVisible(VISIBLE);
        setTtileBarVisible(VISIBLE);
        setBackVisible(GONE);
        setPlayButtonVisible(VISIBLE);
        setPauseButtonVisible(GONE);
        setLoadingVisible(GONE);
        setVideoAreaVisible(GONE);
        setProgressBarVisible(GONE);
        setBottomControllerVisible(GONE);
        setNetAlertVisible(GONE);
        setCompleteVisible(GONE);
        setMarkVideoVisible(GONE);
    }

    public void setBackAlwaysVisible(boolean visible) {
        this.backAlwaysVisible = visible;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 初始化播放控件
     */
    protected void findViews() {
        // The casts require the inflated player_view layout to use exactly these widget types for
        // these ids.
        completeLayout = (RelativeLayout) findViewById(R.id.rl_complete);
        textureView = (QuavolixPlayerTextureView) findViewById(R.id.video);
        seekBar = (SeekBar) findViewById(R.id.seekbar);

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        playProgressBar = (ProgressBar) findViewById(R.id.pb_video_play_progress);

        replayHint = (TextView) findViewById(R.id.tv_replay_hint);
        shareText = (TextView) findViewById(R.id.layout_news_video_share_tv);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playArea = (RelativeLayout) findViewById(R.id.play_area);
        markVideoImage = (QuavolixVideoImageView) findViewById(R.id.mark_video);
        pauseButton = (ImageView) findViewById(R.id.iv_pause);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        totalTimeHint = (TextView) findViewById(R.id.tv_total_time_hint);
        netTimeText = (TextView) findViewById(R.id.tv_net_time_msg);
        currentTimeText = (TextView) findViewById(R.id.tv_current_time);
        netSizeText = (TextView) findViewById(R.id.tv_net_size_msg);
        continuePlayText = (TextView) findViewById(R.id.tv_net_continue_play);
        leftTimeText = (TextView) findViewById(R.id.tv_left_time);
        reduceScreenButton = (LinearLayout) findViewById(R.id.ll_control_bar_reducescreen);
        bottomController = (LinearLayout) findViewById(R.id.linear_bottom);
        fullscreenButton = (LinearLayout) findViewById(R.id.ll_control_bar_fullscreen);
        netMask = (LinearLayout) findViewById(R.id.ll_net_mengban);
        netHintMsgLayout = (LinearLayout) findViewById(R.id.ll_net_hint_msg);
        videoPicView = (LoaderImageView) findViewById(R.id.video_pic);
    }

    /**
     * 设置视频播放前显示的截图，使用当前组件的测量宽高
     *
     * @param url
     */
    public void setVideoPic(String url) {
        // Uses the measured size, which is 0 until the view has gone through a measure pass, so
        // calling this before layout requests a zero-sized image.
        ImageLoadParams imageLoadParams = new ImageLoadParams();
        imageLoadParams.width = this.getMeasuredWidth();
        imageLoadParams.height = this.getMeasuredHeight();
        imageLoadParams.defaultHolder = R.color.black;
        imageLoadParams.failHolder = R.color.black;
        ImageLoader.getInstance().displayImage(getContext(), videoPicView, url, imageLoadParams, null);
    }

    /**
     * 准备并播放视频
     */
    private void prepareAndPlay() {
        // Only sets the source and prepares; playFromPosition calls play() right after this.
        getQuavolixPlayer().setPlaySource(playSource);
        getQuavolixPlayer().prepare();
    }

    /**
     * 将整个播放器重置为初始化状态
     */
    public void stopAndReset() {
        // Same stop-and-idle sequence as stopPlayback, except that a pending hideControlsTask is
        // left posted.
        getQuavolixPlayer().stop();
        resetViews();
    }

    /**
     * 视频正在加载界面
     */
    private void showLoadingState() {
        // Loading layout: spinner, video area and thin progress bar shown; controls, title, mask,
        // completion layout and frozen frame hidden.
        setTotalTimeHintVisible(GONE);
        setTtileBarVisible(GONE);
        setBackVisible(GONE);
        setPlayButtonVisible(GONE);
        setPauseButtonVisible(GONE);
        setLoadingVisible(VISIBLE);
        setVideoAreaVisible(VISIBLE);
        setProgressBarVisible(VISIBLE);
        setBottomControllerVisible(GONE);
        setNetAlertVisible(GONE);
        setCompleteVisible(GONE);
        setMarkVideoVisible(GONE);
    }

    public void setMarkVideoVisible(int visible) {
        markVideoImage.setVisibility(visible);
    }

    /**
     * 非WiFi网络播放前是否需要弹出流量提示
     *
     * @return
     */
    private boolean isNetAlertEnabled() {
        // A missing "3G_play" entry counts as true, so the data-usage mask is enabled until
        // continuePlayText stores false.
        return QuavolixCacheLoader.getInstance().getCache("meetyouplayer_perf").getBoolean("3G_play", true);
    }

    /**
     * 开始播放
     */
    public void startPlayback() {
        startPlay(true);
    }

    /**
     * 设置视频时长
     *
     * @param time 视频时长字符串
     */
    public void setVideoTime(String time) {
        // Fills both the idle total-time hint and the duration line of the non-Wi-Fi mask.
        totalTimeHint.setText(time);
        netTimeText.setText("视频时长 " + time);
    }

    /**
     * 设置视频大小
     *
     * @param size 视频大小字符串
     */
    public void setVideoSize(String size) {
        // Kept because the data-usage toast in playFromPosition repeats the same size text.
        videoSize = size;
        netSizeText.setText("流量 约" + videoSize);
    }

    /**
     * 显示无网络提示信息
     */
    public void showNoNetworkText() {
        replayHint.setText("网络去哪儿了");
    }

    /**
     * 获取播放器
     *
     * @return 底层播放器
     */
    protected AbstractQuavolixPlayer getQuavolixPlayer() {
        // Looks the player up again on every call, and many methods call it several times; the
        // returned player's bridge may belong to another view, which is what isCurrentBridge
        // checks.
        AbstractQuavolixPlayer quavolixPlayer = QuavolixPlayerEngine.Instance().bindPlayer(this.playerId);
        return quavolixPlayer;
    }

    /**
     * 设置播放器id
     *
     * @param playerId
     */
    public void setPlayer(String playerId) {
        // Later player lookups, callbacks and releasePlayer use the new id; a player already bound
        // under the old id is not touched.
        this.playerId = playerId;
    }

    /**
     * 暂停当前绑定到播放器的内容
     */
    public final void pauseBridge() {
        // Pauses whichever bridge the player currently holds, which may belong to another view
        // rather than this one.
        if (getMPBridge() != null) {
            getMPBridge().pause();
        }
    }

    /**
     * Only forwards the pause callback; the pause UI is set by pausePlayback.
     */
    @Override
    public void onPause() {
        if (this.videoListener != null)
            this.videoListener.onPauseEvent(this);
    }

    /**
     * 释放播放器
     */
    public final void releasePlayer() {
        // Unbinding is skipped when the engine has no context.
        if (QuavolixPlayerEngine.Instance().getContext() != null) {
            QuavolixPlayerEngine.Instance().unbindPlayer(this.playerId);
        }
    }

    /**
     * 获取播放器桥梁，兼容播放器组件之间的播放内容
     *
     * @return 底层播放器桥梁——view桥梁
     */
    public final IQuavolixViewBridge getMPBridge() {
        return getQuavolixPlayer().getQuavolixBridge();
    }

    /**
     * Starts from position with the data-usage toast enabled.
     */
    public void playAt(long position) {
        playFromPosition(true, position);
    }

    public void startPlay(boolean show3GTips) {
        playFromPosition(show3GTips, 0);
    }

    public boolean isPlaying2() {
        return getQuavolixPlayer().isPlaying();
    }

    /**
     * 从指定的位置开始播放
     *
     * @param show3GTips 是否显示流量提示
     * @param position   从指定的位置开始播放
     */
    public void playFromPosition(boolean show3GTips, long position) {
        // Does nothing with an empty source. If another view's bridge owns the player, that bridge
        // is reset first, which stops the player and idles that view. The remaining work runs only
        // if the player is not playing.
        if (!StringUtils.isEmpty(playSource)) {
            if (getQuavolixPlayer().getQuavolixBridge() != null && getQuavolixPlayer().getQuavolixBridge() != viewBridge) {
                getQuavolixPlayer().getQuavolixBridge().reset();
            }
            // setupPlayer runs before the network check, so listeners and this bridge are
            // installed even when the mask or the no-network state is shown instead.
            if (!getQuavolixPlayer().isPlaying()) {
                this.setupPlayer();
                if (NetWorkStatusUtils.isNetworkAvailable(this.getContext())) {
                    boolean isWifi = NetWorkStatusUtils.isWifi(getContext());
                    if (!isNetAlertEnabled() || isWifi) {
                        // Volume percent example: stream volume 7 of a maximum of 15 gives 7 / 15
                        // * 100 = 46.67, truncated to 46.
                        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        volumePercent = (int) (currentVolume * 1.0f / maxVolume * 100);
                        // The window brightness is negative while it follows the system, so the
                        // system setting (0..255) is read instead; it is clamped to 1 so scrolling
                        // starts from a valid value.
                        float windowBright = activity.getWindow().getAttributes().screenBrightness;
                        if (windowBright < 0) {
                            windowBright = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) / 255f;
                        }
                        // Example: a system setting of 128 becomes 128 / 255 = 0.502, so
                        // brightnessPercent starts at 50.
                        brightnessPercent = (int) (windowBright * 100);
                        if (brightnessPercent < 1) {
                            brightnessPercent = 1;
                        }
                        this.showLoadingState();
                        // The seek is issued before prepare; position 0 skips it and plays from
                        // wherever the player starts.
                        if (position > 0) {
                            getQuavolixPlayer().seek2(position);
                        }
                        // A paused player is resumed without preparing again, and no data toast is
                        // shown on this path.
                        if (getQuavolixPlayer().isPaused()) {
                            getQuavolixPlayer().play();
                        } else {
                            prepareAndPlay();
                            // The toast appears only on a cellular start with tips requested; this
                            // branch is reached on cellular only after the mask has been turned
                            // off.
                            if (show3GTips && !isWifi) {
                                ToastUtils.show(this.getContext(), "正在使用流量播放，本视频约" + videoSize);
                            }
                            getQuavolixPlayer().play();
                        }
                    } else {
                        // Network is up but not Wi-Fi and the alert is enabled: playback waits
                        // behind the mask until continuePlayText is clicked.
                        this.netMask.setVisibility(VISIBLE);
                    }
                } else {
                    // With no network, the completion layout is reused with the no-network text on
                    // the replay label.
                    this.showCompleteState();
                    this.showNoNetworkText();
                }
            }
        }
    }

    /**
     * Read when the player reports a video size change, not applied immediately.
     */
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Both are pushed to the player in setupPlayer, so they apply from the next start.
     */
    private boolean fetcherEnabled = true;
    private boolean hardwareEnabled = false;

    public void setFetcherEnabled(boolean enabled) {
        this.fetcherEnabled = enabled;
    }

    public void setHardwareEnabled(boolean enabled) {
        this.hardwareEnabled = enabled;
    }

    /**
     * 初始化播放器
     */
    private void setupPlayer() {
        // Runs on each start: re-applies options and listeners, registers this view for every
        // callback, and installs viewBridge as the player's current bridge.
        getQuavolixPlayer().setFetcher(this.fetcherEnabled);
        getQuavolixPlayer().useHardware(this.hardwareEnabled);
        // The cast takes getQuavolixPlayer() to return a QuavolixPlayer; another
        // AbstractQuavolixPlayer subtype would throw ClassCastException here.
        uiManager.setPlayer((QuavolixPlayer) getQuavolixPlayer());
        getQuavolixPlayer().setLooping(looping);
        getQuavolixPlayer().setOnPreparedListener(this);
        getQuavolixPlayer().setOnStartListener(this);
        getQuavolixPlayer().setOnLoadListener(this);
        getQuavolixPlayer().setOnCompleteListener(this);
        getQuavolixPlayer().setOnSeekListener(this);
        getQuavolixPlayer().setOnErrorListener(this);
        getQuavolixPlayer().setOnPauseListener(this);
        getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {

            @Override
            public void onVideoSizeChange(QuavolixPlayerView videoView, int width, int height, int sar_num, int sar_den) {
                LogUtils.debug("videoview", "onSetVideoViewLayout:" + height + "," + width);
                // With aspect-ratio scaling the texture view gets the sample aspect ratio and the
                // frame size; any other scale type ignores size changes.
                if (scaleType == SCALE_ASPECT_RATIO) {
                    textureView.setVideoSampleAspectRatio(sar_num, sar_den);
                    textureView.setVideoSize(width, height);
                }
            }
        });

        // From here on, isCurrentBridge compares the player's bridge against this instance to
        // decide whether callbacks may touch this view.
        getQuavolixPlayer().setQuavolixViewBridge(viewBridge);
        // When the surface is destroyed or becomes available while this view is still current, the
        // texture's surface is cleared and the same bridge is set on the player again.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {


            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {


            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (getQuavolixPlayer().getQuavolixBridge() == viewBridge) {
                    textureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(viewBridge);
                    LogUtils.debug("videotest", "onSurfaceTextureDestroyed");
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (getQuavolixPlayer().getQuavolixBridge() == viewBridge) {
                    textureView.setSurface(null);
                    getQuavolixPlayer().setQuavolixViewBridge(viewBridge);
                    LogUtils.debug("videotest", "onSurfaceTextureAvailable");
                }

            }
        });
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPlaySource(String path) {
        this.playSource = path;
    }

    /**
     * The listener is notified whether or not this view is current; only the spinner change
     * depends on owning the bridge.
     */
    @Override
    public void onPrepared() {
        if (this.videoListener != null) {
            this.videoListener.onPrepared2(this);
        }
        if (isCurrentBridge()) {
            loadingBar.setVisibility(GONE);
        }
    }

    /**
     * Loading true shows the spinner and false hides it, but only for the view that owns the
     * bridge.
     */
    @Override
    public void onLoad(boolean loading) {
        if (this.videoListener != null) {
            this.videoListener.onLoad2(this, loading);
        }
        if (isCurrentBridge()) {
            if (loading) {
                loadingBar.setVisibility(VISIBLE);
            } else {
                loadingBar.setVisibility(GONE);
            }
        }
    }

    /**
     * The lifecycle proxy is told about the start by playerId before the listener is called.
     */
    @Override
    public void onStart() {
        QuavolixPlayerLifeclyerProxy.getInstance().onStart(playerId);
        if (this.videoListener != null) {
            this.videoListener.onStart2(this);
        }
        if (isCurrentBridge()) {
            loadingBar.setVisibility(GONE);
        }
    }

    /**
     * Fullscreen is left before the completion layout is shown, so the replay and share area
     * appears in the view's original position; the auto-hide task is cancelled so it cannot hide
     * controls afterwards.
     */
    @Override
    public void onComplete() {
        QuavolixPlayerLifeclyerProxy.getInstance().onComplete(playerId);
        if (this.videoListener != null) {
            this.videoListener.onComplete3(this);
        }
        if (isCurrentBridge()) {
            if (this.fullscreen) {
                this.exitFullscreen();
            }
            this.showCompleteState();
            this.showReplayText();
            uiHandler.removeCallbacks(hideControlsTask);
        }
    }

    /**
     * 设置播放结束状态的visibility
     */
    public void setCompleteVisible(int visible) {
        completeLayout.setVisibility(visible);
    }

    public void setReplayVisible(int visible) {
        replayHint.setVisibility(visible);
    }

    public void setShareVisible(int visible) {
        this.shareText.setVisibility(visible);
    }

    /**
     * Sets the label text only; showCompleteState is what makes it visible.
     */
    public void showLoadFailed() {
        this.replayHint.setText("视频加载失败了...");
    }

    public void showReplayText() {
        this.replayHint.setText("重播");
    }

    /**
     * Completion layout: only the completion area, replay label and share label are shown; the
     * frozen frame is left as it was.
     */
    public void showCompleteState() {
        setTotalTimeHintVisible(GONE);
        setTtileBarVisible(GONE);
        setBackVisible(GONE);
        setPlayButtonVisible(GONE);
        setPauseButtonVisible(GONE);
        setLoadingVisible(GONE);
        setVideoAreaVisible(GONE);
        setProgressBarVisible(GONE);
        setBottomControllerVisible(GONE);
        setNetAlertVisible(GONE);
        setCompleteVisible(VISIBLE);
        setReplayVisible(VISIBLE);
        setShareVisible(VISIBLE);
    }

    /**
     * After a seek the pause button is shown and the frozen frame hidden, since playback continues
     * from the new position, and the current-time text jumps to it.
     */
    @Override
    public void onSeek(long position) {
        if (this.videoListener != null) {
            this.videoListener.onSeek2(this, position);
        }
        if (isCurrentBridge()) {
            this.setPauseButtonVisible(VISIBLE);
            this.setPlayButtonVisible(GONE);
            this.setVideoAreaVisible(VISIBLE);
            this.setMarkVideoVisible(GONE);
            currentTimeText.setText(VideoUtils.formatTime(position));
        }
    }

    @Override
    public void onStopSeek() {

    }

    @Override
    public void onStartSeek() {

    }

    /**
     * Has a side effect: when another bridge owns the player, this view is reset to idle before
     * false is returned, so every callback that asks also idles a view that has lost the player.
     */
    private boolean isCurrentBridge() {
        if (getQuavolixPlayer().getQuavolixBridge() != viewBridge) {
            this.resetViews();
            return false;
        } else {
            return true;
        }
    }

    /**
     * leftTimeText receives the total length, while currentTimeText gets the position.
     */
    @Override
    public void onProgress(long progress, long total) {
        if (this.videoListener != null) {
            this.videoListener.onProgress3(this, progress, total);
        }
        if (isCurrentBridge()) {
            currentTimeText.setText(VideoUtils.formatTime(progress));
            leftTimeText.setText(VideoUtils.formatTime(total));
        }
    }

    public interface QuavolixVideoOnClickListener {
        void onShareClick(QuavolixVideoView videoView);
    }

    private QuavolixVideoOnClickListener shareClickListener;

    public void setOnShareClickListener(QuavolixVideoOnClickListener listener) {
        shareClickListener = listener;
    }

    private GestureDetector gestureDetector;
    /**
     * Minimum per-event movement, from ViewConfiguration, before onScroll locks a drag direction.
     */
    private float touchSlop;

    /**
     * Buffering updates are only forwarded; no view changes here.
     */
    @Override
    public void onBuffering(int buffer) {
        if (this.videoListener != null) {
            this.videoListener.onBuffering2(this, buffer);
        }
    }

    /**
     * seekProgress and seekStartProgress start equal, so a touch without horizontal scrolling does
     * not seek on ACTION_UP.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        // 按下时，要保存当前视频滚动进度
        seekStartProgress = seekProgress = seekBar.getProgress();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
        // Used here as the tap action: controls toggle only while the player is playing or paused,
        // so taps during loading or after completion do nothing.
        if (isCurrentBridge()) {
            if (getQuavolixPlayer() != null && (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused())) {
                controlsVisible = !controlsVisible;
                // 显示/隐藏控制条
                showControls(controlsVisible);
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return true;
    }

    /**
     * Scrolls are handled only in fullscreen while playing or paused. distanceX and distanceY are
     * deltas since the previous scroll event. The first delta at or above touchSlop locks the
     * direction, with ties going horizontal.
     */
    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float distanceX, float distanceY) {
        if (fullscreen) {
            if (getQuavolixPlayer().isPlaying() || getQuavolixPlayer().isPaused()) {
                // 水平滑动
                float absDx = Math.abs(distanceX);
                // 竖直滑动
                float absDy = Math.abs(distanceY);
                float x = arg0.getX();
                if ((absDx >= touchSlop || absDy >= touchSlop) && !verticalScroll && !horizontalScroll) {
                    horizontalScroll = absDx >= absDy ? true : false;
                    verticalScroll = absDy > absDx ? true : false;
                }

                if (horizontalScroll || verticalScroll) {
                    // distanceX is negated so that moving right gives a positive step and seeks
                    // forward; distanceY is positive when the finger moves up, which raises volume
                    // or brightness.
                    onScrollGesture(x, -distanceX, distanceY);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 长按
     */
    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    /**
     * Play, pause and loading indicators are hidden while the overlay is in use, and the video
     * area is forced visible.
     */
    private void onScrollGesture(float x, float dx, float dy) {
        // 滑动手势控制时，取消视频的停止和播放状态
        setPlayButtonVisible(GONE);
        setPauseButtonVisible(GONE);
        setLoadingVisible(GONE);
        setVideoAreaVisible(VISIBLE);
        if (verticalScroll) {
            onScrollSide(x, dy);
        } else if (horizontalScroll) {
            seekByScroll(dx);
        }
    }

    /**
     * 计算当前的进度值
     *
     * @param currentValue
     * @param step         进度增加的步长
     * @param weight       控件在滑动方向上的尺寸
     * @param dimension    进度的最大值
     * @return
     */
    public int computeClampedValue(int currentValue, float step, int weight, int dimension) {
        // Scales the step from pixels to value units and rounds its size up, so any nonzero move
        // changes the value by at least 1, then clamps to 0..dimension. Example: value 40, step
        // -12, weight 600, dimension 100 gives ceil(12 * 100 / 600) = 2, so 38; a step of 3 gives
        // ceil(0.5) = 1, so 41.
        boolean positiveStep = step >= 0 ? true : false;
        int realStep = (int) Math.ceil(Math.abs(step) * dimension / weight);
        realStep = positiveStep ? realStep : -realStep;
        int finalValue = currentValue + realStep;
        int maxValue = dimension;
        finalValue = finalValue <= maxValue ? finalValue : maxValue;
        finalValue = finalValue < 0 ? 0 : finalValue;
        return finalValue;
    }

    /**
     * x comes from the drag's first down event, so the half of the view where the finger started
     * decides brightness (left) or volume (right) for the whole drag.
     */
    private void onScrollSide(float x, float dy) {
        if (x <= this.getWidth() / 2) {
            adjustBrightness(dy);
        } else {
            adjustVolume(dy);
        }
    }

    /**
     * Example: volumePercent 50 with maxVolume 15 gives 7.5, truncated to 7. Flags 0 apply the
     * change without showing the system volume UI.
     */
    private void adjustVolume(float dy) {
        modifyProgressLayout.setVisibility(VISIBLE);
        progressText.setVisibility(GONE);
        progressImage.setImageResource(R.drawable.video_btn_volume);
        volumePercent = computeClampedValue(volumePercent, dy, this.getHeight(), 100);
        currentVolume = (int) (volumePercent * maxVolume / 100.0f);
        modifyProgressBar.setMax(100);
        modifyProgressBar.setProgress(volumePercent);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    /**
     * Changes only this window's brightness attribute, not the system setting; 38 percent becomes
     * screenBrightness 0.38.
     */
    private void adjustBrightness(float dy) {
        Activity activity = (Activity) getContext();
        modifyProgressLayout.setVisibility(VISIBLE);
        progressText.setVisibility(GONE);
        progressImage.setImageResource(R.drawable.video_btn_brightness);
        brightnessPercent = computeClampedValue(brightnessPercent, dy, this.getHeight(), 100);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = 1.0f * brightnessPercent / 100;
        activity.getWindow().setAttributes(lp);

        modifyProgressBar.setMax(100);
        modifyProgressBar.setProgress(brightnessPercent);
    }

    /**
     * Only previews the target: it moves seekProgress and updates the overlay text and icon, and
     * the real seek waits for ACTION_UP. Example: width 1920 and dx 96 give ceil(96 * 1000 / 1920)
     * = 50 thousandths forward.
     */
    private void seekByScroll(float dx) {
        modifyProgressLayout.setVisibility(VISIBLE);
        progressText.setVisibility(VISIBLE);
        modifyProgressBar.setMax(1000);
        long totalTime = getQuavolixPlayer().getTotalDuration();
        seekProgress = computeClampedValue(seekProgress, dx, this.getWidth(), 1000);
        modifyProgressBar.setProgress(seekProgress);
        long newPosition = Long.valueOf(seekProgress * totalTime / 1000);
        String durationText = VideoUtils.formatTime(totalTime);
        String newPositionText = VideoUtils.formatTime(newPosition);
        progressText.setText(newPositionText + " / " + durationText);
        if (seekProgress >= seekStartProgress) {
            progressImage.setImageResource(R.drawable.video_btn_forward);
        } else {
            progressImage.setImageResource(R.drawable.video_btn_back);
        }
    }

    /**
     * The handle the player uses to reach this view: it exposes the view and its texture, reset
     * stops the player and idles this view, and play and pause run this view's own start and pause
     * paths. Another view's playFromPosition calls reset through it.
     */
    private IQuavolixViewBridge viewBridge = new XQuavolixViewBridge() {

        @Override
        public View getView() {
            return QuavolixVideoView.this;
        }

        @Override
        public QuavolixPlayerView getQuavolixPlayerView() {
            return QuavolixVideoView.this.textureView;
        }

        @Override
        public void reset() {
            uiHandler.removeCallbacks(hideControlsTask);
            getQuavolixPlayer().stop();
            QuavolixVideoView.this.resetViews();
        }

        @Override
        public void play() {
            QuavolixVideoView.this.startPlayback();
        }

        @Override
        public void pause() {
            QuavolixVideoView.this.pausePlayback();
        }
    };

    /**
     * Receives the player events that this view forwards, each with this view as the first
     * argument; the forwarding happens whether or not this view currently owns the player's
     * bridge.
     */
    public interface OnVideoListener {
        public void onPrepared2(QuavolixVideoView widget);

        public void onStart2(QuavolixVideoView widget);

        public void onLoad2(QuavolixVideoView widget, boolean loading);

        public void onBuffering2(QuavolixVideoView widget, int buffering);

        public void onProgress3(QuavolixVideoView widget, long currentPosition, long totalLength);

        public void onComplete3(QuavolixVideoView widget);

        public void onSeek2(QuavolixVideoView widget, long currentPosition);

        public void onError3(QuavolixVideoView widget, int errorCode);

        public void onPauseEvent(QuavolixVideoView videoView);

    }
}
