package com.quavolix.crsdk.video.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.event.BackFullScreenEvent;
import com.quavolix.crsdk.video.event.NewsHomeSelectedEvent;
import com.quavolix.crsdk.video.event.VideoPageSelectedOverEvent;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * Base of the JC video views: ad videos in feeds, topic / lesson videos and the full-screen
 * player. All of them play through the one shared player of {@link JCMediaManager}; a view owns
 * the player while the player's bridge is this view's bridge, and gives it up (back to its cover)
 * when another view takes it.
 * <p>
 * The state of a slot lives in its {@link VideoPlayStatus}, which the page keeps (per list
 * position) and which survives the view being recycled or the jump to full screen. The callers
 * update the status flags themselves after {@link #startPlay(long)} / {@link #pause(boolean)};
 * this class updates them for what happens by itself (completion, errors, another view taking
 * the player, scrolling away).
 */
public abstract class JCVideoPlayer extends FrameLayout {

    private static final String TAG = "JCVideoPlayer";

    public static final int VIDEO_TYPE_NORMAL = 0;
    public static final int VIDEO_TYPE_AD = 1;

    /** Front type 0: the view lives in a page; 1: the view is the full-screen player. */
    public static final int FRONT_TYPE_NORMAL = 0;
    public static final int FRONT_TYPE_FULL = 1;

    private static final int PROGRESS_INTERVAL = 500;
    private static final int HIDE_CONTROL_DELAY = 3000;

    // ---------------- set-up -----------------
    protected int mPosition = -1;
    protected int mIvFrontType = FRONT_TYPE_NORMAL;
    protected boolean mIsNeedFinishContent;
    protected boolean mIsEnableControlBar;
    protected VideoPlayStatus mVideoPlayStatus;
    protected VideoViewInfo mVideoViewInfo;
    protected VideoViewSetInfo mVideoViewSetInfo;
    protected ViewListener mViewListener;
    /** Texture callbacks of the page (open-screen / ad pages drive playing from them); may be null. */
    protected TextureView.SurfaceTextureListener mSurfaceCallback;
    /** Surface of the texture while it is available. */
    protected Surface mSurface;

    /** Vertical band of the screen in which at least half the view must lie to auto play. */
    protected int rangStart;
    protected int rangEnd;
    /** Height hidden at the bottom of the screen (tab bar...). */
    protected int bottomMargin;
    /** This slot may play on mobile data without asking. */
    protected boolean isIgnoreNetwork;

    protected boolean mIsMyeVideo;
    protected boolean mHadShow50Percent;
    /** Set while the slot is shown by the full-screen page, so leaving the page does not reset it. */
    protected boolean mIsJumpToFull;

    // ---------------- views -----------------
    protected FrameLayout mSurfaceContainer;
    protected QuavolixPlayerTextureView mTextureView;
    protected LoaderImageView mCoverView;
    protected ImageView mStartButton;
    protected ProgressBar mLoadingView;
    protected TextView mCoverTimeView;
    protected TextView mTitleView;
    protected ImageView mBackButton;
    protected View mBottomBar;
    protected TextView mCurrentTimeView;
    protected SeekBar mSeekBar;
    protected TextView mTotalTimeView;
    protected ImageView mFullScreenButton;
    protected ProgressBar mBottomProgress;
    protected View mFinishLayout;
    protected View mFinishContent;
    protected TextView mFinishTitleView;
    protected View mReplayButton;
    protected View mShareButton;
    protected View mNetHintLayout;
    protected TextView mNetHintText;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsSeekTouching;
    private boolean mIsLoading;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isCurrentOwner() && getPlayer().isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable mHideControlTask = new Runnable() {
        @Override
        public void run() {
            if (mBottomBar != null && !mIsSeekTouching) {
                mBottomBar.setVisibility(View.GONE);
                if (isCurrentOwner() && getPlayer().isPlaying()) {
                    mStartButton.setVisibility(View.GONE);
                    mBottomProgress.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /** Connects this view to the shared player. */
    private final IQuavolixViewBridge mBridge = new IQuavolixViewBridge() {
        @Override
        public QuavolixPlayerView getQuavolixPlayerView() {
            return mTextureView;
        }

        @Override
        public void reset() {
            // Another view took the player: keep where this slot was and go back to the cover.
            onLostPlayer();
        }

        @Override
        public void play() {
            JCVideoPlayer.this.play();
        }

        @Override
        public void pause() {
            JCVideoPlayer.this.pause(true);
        }
    };

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Builds the views; subclasses add their own after calling super. */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mSurfaceContainer = (FrameLayout) findViewById(R.id.jc_surface_container);
        mCoverView = (LoaderImageView) findViewById(R.id.jc_cover);
        mStartButton = (ImageView) findViewById(R.id.jc_start);
        mLoadingView = (ProgressBar) findViewById(R.id.jc_loading);
        mCoverTimeView = (TextView) findViewById(R.id.jc_cover_time);
        mTitleView = (TextView) findViewById(R.id.jc_title);
        mBackButton = (ImageView) findViewById(R.id.jc_back);
        mBottomBar = findViewById(R.id.jc_bottom_bar);
        mCurrentTimeView = (TextView) findViewById(R.id.jc_current_time);
        mSeekBar = (SeekBar) findViewById(R.id.jc_seek);
        mTotalTimeView = (TextView) findViewById(R.id.jc_total_time);
        mFullScreenButton = (ImageView) findViewById(R.id.jc_fullscreen);
        mBottomProgress = (ProgressBar) findViewById(R.id.jc_bottom_progress);
        mFinishLayout = findViewById(R.id.jc_finish_layout);
        mFinishContent = findViewById(R.id.ll_finish_content);
        mFinishTitleView = (TextView) findViewById(R.id.jc_finish_title);
        mReplayButton = findViewById(R.id.jc_replay);
        mShareButton = findViewById(R.id.layout_news_video_share_tv);
        mNetHintLayout = findViewById(R.id.jc_net_hint_layout);
        mNetHintText = (TextView) findViewById(R.id.jc_net_hint_text);

        if (!isInEditMode()) {
            mTextureView = new QuavolixPlayerTextureView(context);
            mSurfaceContainer.addView(mTextureView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
            mTextureView.setSurfaceTextureListener(mTextureListener);
        }
        initListeners();
        showNormalUI();
    }

    protected int getLayoutId() {
        return R.layout.ad_jc_video_layout;
    }

    private void initListeners() {
        OnClickListener surfaceClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSurface();
            }
        };
        mSurfaceContainer.setOnClickListener(surfaceClick);
        mCoverView.setOnClickListener(surfaceClick);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStart();
            }
        });
        mFullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewListener != null) {
                    mViewListener.onClickFullScreen();
                }
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewListener != null) {
                    mViewListener.onClickBack();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        mReplayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
                if (mViewListener != null) {
                    mViewListener.onClickReplayOver();
                }
            }
        });
        mFinishContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewListener != null) {
                    mViewListener.onClickComplte();
                }
            }
        });
        findViewById(R.id.jc_net_continue).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user accepts mobile data for every video of this run.
                JCMediaManager.isIgnoreNetwork = true;
                mNetHintLayout.setVisibility(View.GONE);
                if (checkDataNormal() && startPlay(mVideoPlayStatus.progress)) {
                    mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = getDuration();
                    mCurrentTimeView.setText(formatTime(duration * progress / 100));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsSeekTouching = true;
                mHandler.removeCallbacks(mHideControlTask);
                if (mViewListener != null) {
                    mViewListener.onSeekTouchDown(isPlayingNow());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsSeekTouching = false;
                long target = getDuration() * seekBar.getProgress() / 100;
                if (isCurrentOwner()) {
                    getPlayer().seek2(target);
                } else if (mVideoPlayStatus != null) {
                    mVideoPlayStatus.progress = target;
                }
                scheduleHideControl();
                if (mViewListener != null) {
                    mViewListener.onSeekTouchUp(isPlayingNow());
                }
            }
        });
    }

    // ======================== set-up ========================

    /**
     * Binds the view to a slot.
     *
     * @param position          position of the slot in its list
     * @param frontType         {@link #FRONT_TYPE_NORMAL} or {@link #FRONT_TYPE_FULL}
     * @param needFinishContent show the finished overlay's button when the video ends
     * @param enableControlBar  show the seek bar / times while playing
     */
    public void setUp(int position, int frontType, boolean needFinishContent, boolean enableControlBar,
                      VideoPlayStatus videoPlayStatus, VideoViewInfo videoViewInfo, VideoViewSetInfo videoViewSetInfo,
                      ViewListener viewListener, TextureView.SurfaceTextureListener surfaceCallback) {
        this.mPosition = position;
        this.mIvFrontType = frontType;
        this.mIsNeedFinishContent = needFinishContent;
        this.mIsEnableControlBar = enableControlBar;
        this.mVideoPlayStatus = videoPlayStatus;
        this.mVideoViewInfo = videoViewInfo;
        this.mVideoViewSetInfo = videoViewSetInfo;
        this.mViewListener = viewListener;
        this.mSurfaceCallback = surfaceCallback;
        bindInfo();
    }

    /** Sets the slot up again from the stored fields (after coming back from full screen). */
    protected void resetSetupInfo() {
        setUp(mPosition, mIvFrontType, mIsNeedFinishContent, mIsEnableControlBar, mVideoPlayStatus, mVideoViewInfo,
                mVideoViewSetInfo, mViewListener, mSurfaceCallback);
    }

    private void bindInfo() {
        if (mVideoViewInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mVideoViewInfo.imageUrl)) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderRes = R.color.ad_video_cover_bg;
            params.failureRes = R.color.ad_video_cover_bg;
            ImageLoader.getInstance().display(getContext().getApplicationContext(), mCoverView, mVideoViewInfo.imageUrl, params, null);
        } else {
            mCoverView.setImageResource(R.color.ad_video_cover_bg);
        }
        boolean showTime = mVideoViewInfo.showTotalTime && !TextUtils.isEmpty(mVideoViewInfo.totalTimeStr);
        mCoverTimeView.setText(mVideoViewInfo.totalTimeStr);
        mCoverTimeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        mTitleView.setText(mVideoViewInfo.title);
        mFinishTitleView.setText(mVideoViewInfo.finishTitle);
        boolean isFull = mIvFrontType == FRONT_TYPE_FULL;
        mBackButton.setVisibility(isFull ? View.VISIBLE : View.GONE);
        mTitleView.setVisibility(isFull && !TextUtils.isEmpty(mVideoViewInfo.title) ? View.VISIBLE : View.GONE);
        if (mVideoViewSetInfo != null) {
            mFullScreenButton.setVisibility(mVideoViewSetInfo.isNotNeedFullScreen || isFull ? View.GONE : View.VISIBLE);
        }
    }

    /** Marks the view as the full-screen player (back button, title, sound, no full-screen button). */
    public void setFullScreenMode(boolean fullScreen) {
        this.mIvFrontType = fullScreen ? FRONT_TYPE_FULL : FRONT_TYPE_NORMAL;
        bindInfo();
    }

    /** Same as {@link #initPlayStatues(int, int, int)} with no hidden bottom and the whole screen as band. */
    public void initPlayStatues() {
        initPlayStatues(bottomMargin, rangStart, rangEnd);
    }

    /**
     * Shows the view in the state of its slot and, once laid out, checks whether it should start
     * by itself.
     *
     * @param bottomMargin height hidden at the bottom of the screen
     * @param rangStart    top of the band in which the view has to be to auto play
     * @param rangEnd      bottom of that band (0: the screen's bottom minus bottomMargin)
     */
    public void initPlayStatues(int bottomMargin, int rangStart, int rangEnd) {
        this.bottomMargin = Math.max(bottomMargin, 0);
        this.rangStart = Math.max(rangStart, 0);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        this.rangEnd = rangEnd > 0 ? rangEnd : screenHeight - this.bottomMargin;
        if (!checkDataNormal()) {
            showNormalUI();
            return;
        }
        boolean owner = isCurrentOwner();
        if (mVideoPlayStatus.isPlaying && owner) {
            // Still playing for this slot (e.g. the row was rebound): attach to the new texture.
            setDisplaySurfaceHolder();
            showPlayingUI();
            startProgressTask();
        } else if (mVideoPlayStatus.isCompleted) {
            showCompleteUI();
        } else {
            if (mVideoPlayStatus.isPlaying) {
                // The player went on to another view meanwhile.
                mVideoPlayStatus.changeVideoPlayStatus(false, mVideoPlayStatus.isInited, true, false);
            }
            showNormalUI();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (checkInitPosition()) {
                    checkInitAutoPlay();
                }
            }
        });
    }

    public boolean checkDataNormal() {
        return mVideoPlayStatus != null && mVideoViewInfo != null && mVideoViewSetInfo != null;
    }

    /** Whether the view still shows the slot it was set up for. */
    protected boolean checkInitPosition() {
        return mPosition >= 0;
    }

    protected int getVideoType() {
        return VIDEO_TYPE_NORMAL;
    }

    public void setMyeVideo(boolean isMyeVideo) {
        this.mIsMyeVideo = isMyeVideo;
    }

    public boolean isMyeVideo() {
        return mIsMyeVideo;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setIgnoreNetwork(boolean ignoreNetwork) {
        this.isIgnoreNetwork = ignoreNetwork;
    }

    public final void setHadShow50Percent(boolean hadShow50Percent) {
        this.mHadShow50Percent = hadShow50Percent;
    }

    public final boolean isHadShow50Percent() {
        return mHadShow50Percent;
    }

    public void changeJumpToFull(boolean jumpToFull) {
        this.mIsJumpToFull = jumpToFull;
    }

    public VideoPlayStatus getVideoPlayStatus() {
        return mVideoPlayStatus;
    }

    // ======================== surface ========================

    private final TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceTextureAvailable(surface, width, height);
                return;
            }
            setSurface(new Surface(surface));
            setDisplaySurfaceHolder();
            if (checkDataNormal() && checkInitPosition()) {
                checkInitAutoPlay();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (mSurfaceCallback != null) {
                return mSurfaceCallback.onSurfaceTextureDestroyed(surface);
            }
            setSurface(null);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (mSurfaceCallback != null) {
                mSurfaceCallback.onSurfaceTextureUpdated(surface);
            }
        }
    };

    public synchronized void setSurface(Surface surface) {
        this.mSurface = surface;
    }

    /** Re-attaches the player to this view's (new) texture when the view owns the player. */
    public void setDisplaySurfaceHolder() {
        if (isCurrentOwner()) {
            getPlayer().setQuavolixViewBridge(mBridge);
        }
    }

    // ======================== playing ========================

    protected final QuavolixPlayer getPlayer() {
        return JCMediaManager.getInstance().getMediaPlayer();
    }

    /** True while the shared player is bound to this view. */
    protected final boolean isCurrentOwner() {
        try {
            return getPlayer().getQuavolixBridge() == mBridge;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isPlayingNow() {
        return isCurrentOwner() && getPlayer().isPlaying();
    }

    /**
     * Starts the slot's video from the given position (milliseconds).
     *
     * @return false when it could not start (no data, no network, waiting for the mobile-data
     * prompt); the caller then leaves the status as it is
     */
    public boolean startPlay(long seekTime) {
        if (!checkDataNormal()) {
            return false;
        }
        String url = mVideoViewInfo.getCurrentVideoUrl(getContext());
        if (TextUtils.isEmpty(url)) {
            showErrorUI();
            return false;
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.ad_video_no_network, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!NetWorkStatusUtils.isWifi(getContext()) && !isIgnoreNetwork && !JCMediaManager.isIgnoreNetwork) {
            showNetChangeHint();
            return false;
        }
        try {
            QuavolixPlayer player = getPlayer();
            IQuavolixViewBridge old = player.getQuavolixBridge();
            if (old != null && old != mBridge) {
                old.reset();
            }
            player.stop();
            bindPlayerListeners(player);
            player.setQuavolixViewBridge(mBridge);
            player.setLooping(false);
            player.setPlaySource(url);
            if (seekTime > 0) {
                player.seek2(seekTime);
            }
            player.prepare();
            applyVolume(player);
            player.play();
            JCMediaManager.getInstance().setCurrent(mVideoPlayStatus.uniqueVideoListId, mPosition);
            mVideoPlayStatus.isInited = true;
            mIsLoading = true;
            showLoadingUI();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "startPlay failed: " + e);
            showErrorUI();
            return false;
        }
    }

    /** Resumes a paused slot, or starts it from its saved progress. */
    public void play() {
        if (!checkDataNormal()) {
            return;
        }
        if (isCurrentOwner() && getPlayer().isPaused()) {
            applyVolume(getPlayer());
            getPlayer().play();
            showPlayingUI();
            startProgressTask();
            JCMediaManager.getInstance().notifyPlaying(true);
            if (mVideoPlayStatus.isPaused && mViewListener != null) {
                mViewListener.onProgressStatusCallback(VideoProgressStatus.CONTINUE);
            }
        } else {
            startPlay(mVideoPlayStatus.progress);
        }
    }

    /**
     * Pauses the slot (when it is the one playing) and keeps its position.
     *
     * @param showPause show the play button over the paused frame
     */
    public void pause(boolean showPause) {
        if (isCurrentOwner()) {
            QuavolixPlayer player = getPlayer();
            if (mVideoPlayStatus != null) {
                mVideoPlayStatus.progress = player.getCurrentPos();
            }
            player.pause();
            JCMediaManager.getInstance().notifyPlaying(false);
        }
        stopProgressTask();
        if (showPause) {
            showPausedUI();
        } else {
            showNormalUI();
        }
    }

    /** Plays again from the start. */
    public void replay() {
        if (!checkDataNormal()) {
            return;
        }
        mVideoPlayStatus.progress = 0;
        mVideoPlayStatus.reportStatus = 0;
        if (startPlay(0)) {
            mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
        }
    }

    /**
     * Stops the slot.
     *
     * @param completed      the video reached its end (shows the finished overlay)
     * @param keepMediaPlay  leave the shared player running (it is handed to another view)
     * @param keepViewStatus leave the views as they are (the caller sets them)
     */
    public void stopAndRelease(boolean completed, boolean keepMediaPlay, boolean keepViewStatus) {
        boolean owner = isCurrentOwner();
        if (owner && mVideoPlayStatus != null && !completed) {
            mVideoPlayStatus.progress = getPlayer().getCurrentPos();
        }
        stopProgressTask();
        if (owner && !keepMediaPlay) {
            getPlayer().stop();
            getPlayer().setQuavolixViewBridge(null);
            JCMediaManager.getInstance().setCurrent(null, -1);
            JCMediaManager.getInstance().notifyPlaying(false);
        }
        if (!keepViewStatus) {
            if (completed) {
                showCompleteUI();
            } else {
                showNormalUI();
            }
        }
    }

    /** Starts the slot when it may play by itself (network allows it, not finished, not playing). */
    public void doAutoPlay(boolean auto) {
        if (!checkDataNormal() || mVideoPlayStatus.isPlaying || mVideoPlayStatus.isCompleted || isLockScreen()) {
            return;
        }
        if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
            return;
        }
        if (auto && !NetWorkStatusUtils.isWifi(getContext()) && !isIgnoreNetwork && !JCMediaManager.isIgnoreNetwork) {
            // An automatic start never plays on mobile data.
            return;
        }
        if (startPlay(mVideoPlayStatus.progress)) {
            mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
        }
    }

    /** Whether the screen is off or locked; nothing starts by itself then. */
    public boolean isLockScreen() {
        try {
            KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            boolean locked = km != null && km.inKeyguardRestrictedInputMode();
            boolean screenOff = pm != null && !pm.isScreenOn();
            return locked || screenOff;
        } catch (Exception e) {
            return false;
        }
    }

    private void applyVolume(QuavolixPlayer player) {
        float volume = mVideoViewSetInfo != null && (mVideoViewSetInfo.isNeedVoice || mIvFrontType == FRONT_TYPE_FULL) ? 1f : 0f;
        player.setVolume(volume, volume);
    }

    private long getDuration() {
        try {
            return isCurrentOwner() ? getPlayer().getTotalDuration() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    private void bindPlayerListeners(QuavolixPlayer player) {
        player.setOnPreparedListener(new IPlayerCallback.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (isCurrentOwner()) {
                    mTotalTimeView.setText(formatTime(getDuration()));
                }
            }
        });
        player.setOnStartListener(new IPlayerCallback.OnStartListener() {
            @Override
            public void onStart() {
                if (!isCurrentOwner()) {
                    return;
                }
                mIsLoading = false;
                showPlayingUI();
                startProgressTask();
                JCMediaManager.getInstance().notifyPlaying(true);
                if (checkDataNormal() && mVideoPlayStatus.progress <= 0 && mVideoPlayStatus.reportStatus == 0) {
                    mVideoPlayStatus.reportPlay++;
                    if (mViewListener != null) {
                        mViewListener.onProgressStatusCallback(VideoProgressStatus.START);
                    }
                }
            }
        });
        player.setOnLoadListener(new IPlayerCallback.OnLoadListener() {
            @Override
            public void onLoad(boolean isLoading) {
                if (isCurrentOwner()) {
                    mIsLoading = isLoading;
                    mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
            }
        });
        player.setOnCompleteListener(new IPlayerCallback.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (isCurrentOwner()) {
                    onVideoComplete();
                }
            }
        });
        player.setOnErrorListener(new IPlayerCallback.OnErrorListener() {
            @Override
            public void onError(int what) {
                if (isCurrentOwner()) {
                    onVideoError(what);
                }
            }
        });
    }

    private void onVideoComplete() {
        stopProgressTask();
        if (checkDataNormal()) {
            mVideoPlayStatus.progress = 0;
            mVideoPlayStatus.reportStatus = 0;
            mVideoPlayStatus.changeVideoPlayStatus(false, true, false, true);
        }
        JCMediaManager.getInstance().notifyPlaying(false);
        if (mViewListener != null) {
            mViewListener.onProgressStatusCallback(VideoProgressStatus.COMPLETE);
        }
        stopAndRelease(true, false, false);
        if (mIvFrontType == FRONT_TYPE_FULL) {
            handleCompleteFormFullScreenEvent();
        }
    }

    private void onVideoError(int what) {
        LogUtils.e(TAG, "play error " + what + " at " + mPosition);
        stopProgressTask();
        if (checkDataNormal()) {
            mVideoPlayStatus.progress = getPlayer().getCurrentPos();
            mVideoPlayStatus.changeVideoPlayStatus(false, true, false, false);
        }
        stopAndRelease(false, false, true);
        showErrorUI();
        if (mViewListener != null) {
            mViewListener.onProgressStatusCallback(VideoProgressStatus.ERROR);
        }
    }

    /** Another view took the shared player. */
    private void onLostPlayer() {
        stopProgressTask();
        if (checkDataNormal() && mVideoPlayStatus.isPlaying) {
            try {
                mVideoPlayStatus.progress = getPlayer().getCurrentPos();
            } catch (Exception ignored) {
            }
            mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
        }
        showNormalUI();
    }

    private void startProgressTask() {
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void stopProgressTask() {
        mHandler.removeCallbacks(mProgressTask);
    }

    private void updateProgress() {
        if (!isCurrentOwner() || mIsSeekTouching) {
            return;
        }
        long position = getPlayer().getCurrentPos();
        long duration = getPlayer().getTotalDuration();
        if (duration <= 0) {
            return;
        }
        int percent = (int) (position * 100 / duration);
        mSeekBar.setProgress(percent);
        mBottomProgress.setProgress(percent);
        mCurrentTimeView.setText(formatTime(position));
        mTotalTimeView.setText(formatTime(duration));
        if (checkDataNormal()) {
            mVideoPlayStatus.progress = position;
            reportProgressPoint(percent);
        }
    }

    /** Reports the quarter points once each per play-through. */
    private void reportProgressPoint(int percent) {
        VideoProgressStatus point = null;
        if (percent >= 75) {
            point = VideoProgressStatus.THREEQUARTER;
        } else if (percent >= 50) {
            point = VideoProgressStatus.HALF;
        } else if (percent >= 25) {
            point = VideoProgressStatus.ONEQUARTER;
        }
        if (point != null && mVideoPlayStatus.reportStatus < point.value()) {
            mVideoPlayStatus.reportStatus = point.value();
            if (mViewListener != null) {
                mViewListener.onProgressStatusCallback(point);
            }
        }
    }

    // ======================== clicks ========================

    private void onClickSurface() {
        if (mViewListener != null) {
            mViewListener.onClickVideoView();
        }
        if (getVideoType() != VIDEO_TYPE_AD && isPlayingNow()) {
            toggleControl();
        }
    }

    private void onClickStart() {
        if (!checkDataNormal()) {
            return;
        }
        if (isPlayingNow()) {
            pause(true);
            mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
            if (mViewListener != null) {
                mViewListener.onClickPauseOver();
                mViewListener.onProgressStatusCallback(VideoProgressStatus.PAUSE);
            }
            return;
        }
        if (needCheckClickPlayVisiable(true)) {
            // The click became a jump to the full-screen page.
            return;
        }
        boolean wasPaused = mVideoPlayStatus.isPaused;
        if (mVideoPlayStatus.isCompleted) {
            replay();
        } else if (isCurrentOwner() && getPlayer().isPaused()) {
            play();
            mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
        } else if (startPlay(mVideoPlayStatus.progress)) {
            mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
            if (wasPaused && mViewListener != null) {
                mViewListener.onProgressStatusCallback(VideoProgressStatus.CONTINUE);
            }
        }
        if (mViewListener != null) {
            mViewListener.onClickPlayOver();
        }
    }

    /**
     * Whether a click on play has to go to the full-screen page instead (the view is not shown
     * enough); true when it did.
     */
    protected boolean needCheckClickPlayVisiable(boolean checkFullScreen) {
        return false;
    }

    private void toggleControl() {
        if (!mIsEnableControlBar && mIvFrontType != FRONT_TYPE_FULL) {
            return;
        }
        boolean show = mBottomBar.getVisibility() != View.VISIBLE;
        mBottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mStartButton.setVisibility(show ? View.VISIBLE : View.GONE);
        mBottomProgress.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            scheduleHideControl();
        }
    }

    private void scheduleHideControl() {
        mHandler.removeCallbacks(mHideControlTask);
        mHandler.postDelayed(mHideControlTask, HIDE_CONTROL_DELAY);
    }

    // ======================== UI states ========================

    protected void showNormalUI() {
        mCoverView.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.VISIBLE);
        mStartButton.setImageResource(R.drawable.ad_video_play);
        mLoadingView.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mBottomProgress.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        mNetHintLayout.setVisibility(View.GONE);
        if (mVideoViewInfo != null) {
            mCoverTimeView.setVisibility(mVideoViewInfo.showTotalTime && !TextUtils.isEmpty(mVideoViewInfo.totalTimeStr)
                    ? View.VISIBLE : View.GONE);
        }
    }

    protected void showLoadingUI() {
        mCoverView.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mCoverTimeView.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        mNetHintLayout.setVisibility(View.GONE);
    }

    protected void showPlayingUI() {
        mCoverView.setVisibility(View.GONE);
        mCoverTimeView.setVisibility(View.GONE);
        mLoadingView.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        mNetHintLayout.setVisibility(View.GONE);
        mStartButton.setImageResource(R.drawable.ad_video_pause);
        if (mIsEnableControlBar || mIvFrontType == FRONT_TYPE_FULL) {
            mStartButton.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
            mBottomProgress.setVisibility(View.GONE);
            scheduleHideControl();
        } else {
            mStartButton.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
            mBottomProgress.setVisibility(View.VISIBLE);
        }
    }

    protected void showPausedUI() {
        mCoverView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mStartButton.setVisibility(View.VISIBLE);
        mStartButton.setImageResource(R.drawable.ad_video_play);
        mBottomBar.setVisibility(mIsEnableControlBar || mIvFrontType == FRONT_TYPE_FULL ? View.VISIBLE : View.GONE);
        mHandler.removeCallbacks(mHideControlTask);
    }

    protected void showCompleteUI() {
        mCoverView.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mBottomProgress.setVisibility(View.GONE);
        mNetHintLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.VISIBLE);
        boolean showContent = mIsNeedFinishContent && mVideoViewInfo != null && !TextUtils.isEmpty(mVideoViewInfo.finishTitle);
        mFinishContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
        showShareLayout();
    }

    protected void showErrorUI() {
        showNormalUI();
        Toast.makeText(getContext(), R.string.ad_video_load_error, Toast.LENGTH_SHORT).show();
    }

    /** Listener of the share button on the finished overlay; the button shows only with one. */
    public void setOnShareClickListener(OnClickListener listener) {
        mShareButton.setOnClickListener(listener);
    }

    /** Shows the share button of the finished overlay (pages without sharing hide it again). */
    public void showShareLayout() {
        if (mShareButton != null && mShareButton.hasOnClickListeners()) {
            mShareButton.setVisibility(View.VISIBLE);
        }
    }

    /** Asks before playing on mobile data; the continue button starts the video. */
    public void showNetChangeHint() {
        String size = mVideoViewInfo != null && !TextUtils.isEmpty(mVideoViewInfo.totalSizeStr)
                ? mVideoViewInfo.totalSizeStr : "";
        mNetHintText.setText(TextUtils.isEmpty(size)
                ? getContext().getString(R.string.ad_video_net_hint)
                : getContext().getString(R.string.ad_video_net_hint_size, size));
        mNetHintLayout.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    static String formatTime(long millis) {
        long totalSeconds = Math.max(millis, 0) / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        if (minutes >= 60) {
            return String.format(Locale.US, "%d:%02d:%02d", minutes / 60, minutes % 60, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // ======================== lists and pages ========================

    public final void setScrolling(boolean scrolling) {
        if (mVideoPlayStatus != null) {
            mVideoPlayStatus.isScrolling = scrolling;
        }
    }

    /**
     * Stops the slot because it was scrolled away.
     *
     * @param showPause keep the paused frame instead of the cover
     * @param release   also stop the shared player (instead of only pausing it)
     */
    public void scrollToStop(boolean showPause, boolean release) {
        if (!checkDataNormal()) {
            return;
        }
        if (release) {
            stopAndRelease(false, false, false);
        } else {
            pause(showPause);
        }
        mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
    }

    public void checkScrollStart() {
        setScrolling(true);
    }

    /**
     * The list stopped: the slot plays when at least half of it lies in the band, and stops
     * otherwise.
     *
     * @param visiableInfo {x, y} of the view on screen, x 0 when it is not shown
     */
    public void checkScrollFinish(int[] visiableInfo) {
        if (!checkDataNormal()) {
            return;
        }
        setScrolling(false);
        mVideoPlayStatus.isScrolled = true;
        if (isHalfInBand(visiableInfo)) {
            setHadShow50Percent(true);
            if (mVideoViewSetInfo.isNeedAutoPlay && !mVideoPlayStatus.isPlaying && !mVideoPlayStatus.isCompleted) {
                doAutoPlay(true);
            }
        } else {
            if (mVideoPlayStatus.isPlaying) {
                scrollToStop(false, false);
            }
            setHadShow50Percent(false);
        }
    }

    /** While the list moves, a playing slot that left the band stops. */
    public void checkScrolling(boolean visible, int[] visiableInfo) {
        if (!checkDataNormal()) {
            return;
        }
        setScrolling(true);
        if (mVideoPlayStatus.isPlaying && (!visible || !isHalfInBand(visiableInfo))) {
            scrollToStop(false, false);
            setHadShow50Percent(false);
        }
    }

    private boolean isHalfInBand(int[] visiableInfo) {
        if (visiableInfo == null || visiableInfo.length < 2 || visiableInfo[0] == 0) {
            return false;
        }
        int half = getHeight() / 2;
        return visiableInfo[1] >= rangStart - half && visiableInfo[1] + half <= rangEnd;
    }

    /** Scroll callbacks for a slot shown in a ListView. */
    public OnListViewStatusListener getVideoScrollListener(final ListView listView) {
        return new OnListViewStatusListener() {
            @Override
            public void onScrollStart() {
                checkScrollStart();
            }

            @Override
            public void onScrolling() {
                if (checkDataNormal()) {
                    boolean visible = ViewUtil.isListViewVideoVisiable(listView, mPosition);
                    int[] info = ViewUtil.getListViewVisiableRect(listView, JCVideoPlayer.this, mPosition,
                            mVideoViewSetInfo.viewHeight, rangStart, bottomMargin);
                    checkScrolling(visible, info);
                }
            }

            @Override
            public void onScrollFinish() {
                if (checkDataNormal()) {
                    int[] info = ViewUtil.getListViewVisiableRect(listView, JCVideoPlayer.this, mPosition,
                            mVideoViewSetInfo.viewHeight, rangStart, bottomMargin);
                    checkScrollFinish(info);
                }
            }
        };
    }

    /** First look once laid out: starts when it may auto play and is shown enough. */
    protected void checkInitAutoPlay() {
        if (checkDataNormal() && mVideoViewSetInfo.isNeedAutoPlay && !mVideoPlayStatus.isScrolled
                && !mVideoPlayStatus.isScrolling && mSurface != null && !isLockScreen()
                && ViewUtil.viewOnScreen(this)) {
            setHadShow50Percent(true);
            doAutoPlay(true);
        }
    }

    /** The page holding the view was selected: start when shown and allowed to. */
    protected void checkPageSelectedStated() {
        if (checkDataNormal() && ViewUtil.viewOnScreen(this)) {
            setHadShow50Percent(true);
            if (mVideoViewSetInfo.isNeedAutoPlay) {
                doAutoPlay(true);
            }
        }
    }

    /** The slot finished while shown full screen. */
    protected void handleCompleteFormFullScreenEvent() {
    }

    /** The slot started while shown full screen. */
    protected void handleStartFormFullScreenEvent() {
    }

    // ======================== events / lifecycle ========================

    /**
     * Receives this view's events. A separate object is registered, not the view itself, so that
     * subclasses may register the view on EventBus for their own events.
     */
    public class EventReceiver {
        public void onEventMainThread(BackFullScreenEvent event) {
            onBackFullScreen(event);
        }

        public void onEventMainThread(NewsHomeSelectedEvent event) {
            onNewsHomeSelected();
        }

        public void onEventMainThread(VideoPageSelectedOverEvent event) {
            onPageSelectedOver();
        }
    }

    private final EventReceiver mEventReceiver = new EventReceiver();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(mEventReceiver)) {
            EventBus.getDefault().register(mEventReceiver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(mEventReceiver)) {
            EventBus.getDefault().unregister(mEventReceiver);
        }
        mHandler.removeCallbacksAndMessages(null);
        // A row scrolled out of a list stops its video; a jump to full screen keeps the status.
        if (!mIsJumpToFull && mIvFrontType == FRONT_TYPE_NORMAL && isCurrentOwner() && checkDataNormal()
                && mVideoPlayStatus.isPlaying) {
            scrollToStop(false, false);
        }
    }

    /** The full-screen page closed: take the slot's state back. */
    protected void onBackFullScreen(BackFullScreenEvent event) {
        if (!checkDataNormal() || mIvFrontType != FRONT_TYPE_NORMAL || event.position != mPosition
                || !TextUtils.equals(event.uniqueVideoListId, mVideoPlayStatus.uniqueVideoListId)) {
            return;
        }
        mIsJumpToFull = false;
        mVideoPlayStatus.progress = event.playedTime;
        mVideoPlayStatus.reportStatus = event.reportStatus;
        if (event.reportStatus > 0 || event.status == BackFullScreenEvent.STATUS_PLAYING) {
            // The start was reported by the full-screen page.
            handleStartFormFullScreenEvent();
        }
        resetSetupInfo();
        if (event.status == BackFullScreenEvent.STATUS_PLAYING) {
            if (startPlay(event.playedTime)) {
                mVideoPlayStatus.changeVideoPlayStatus(true, true, false, false);
            }
        } else if (event.status == BackFullScreenEvent.STATUS_COMPLETED && event.playedTime <= 0
                && mVideoPlayStatus.reportPlay > 0) {
            // Played to the end over there (a finished video's position goes back to 0).
            handleCompleteFormFullScreenEvent();
            mVideoPlayStatus.changeVideoPlayStatus(false, true, false, true);
            showCompleteUI();
        } else {
            mVideoPlayStatus.changeVideoPlayStatus(false, true, event.playedTime > 0, false);
            showNormalUI();
        }
    }

    /** The home page went to another day: its list videos stop. */
    protected void onNewsHomeSelected() {
        if (mIvFrontType == FRONT_TYPE_NORMAL && checkDataNormal() && mVideoPlayStatus.isPlaying) {
            scrollToStop(false, true);
        }
    }

    /** A page was selected and settled: a shown auto-play slot may start. */
    protected void onPageSelectedOver() {
        if (mIvFrontType == FRONT_TYPE_NORMAL) {
            checkPageSelectedStated();
        }
    }
}
