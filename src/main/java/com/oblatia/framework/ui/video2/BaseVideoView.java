package com.oblatia.framework.ui.video2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.player.QuavolixPlayer;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.event.NetChangeEvent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.video.QuavolixVideoImageView;
import com.oblatia.framework.ui.video.QuavolixVideoUIManager;
import com.oblatia.framework.ui.video2.helper.QuavolixPlayerLifeclyerProxy;
import com.oblatia.framework.ui.video2.helper.VideoInListViewScrollHelper;
import com.oblatia.framework.ui.video2.helper.VideoInViewPagerChangeHelper;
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
import java.util.Map;

public class BaseVideoView extends RelativeLayout implements IPlayerCallback
		.OnCompleteListener, IPlayerCallback.OnErrorListener, IPlayerCallback.OnLoadListener, IPlayerCallback
		.OnPauseListener, IPlayerCallback.OnPreparedListener, IPlayerCallback.OnSeekListener, IPlayerCallback
		.OnStartListener, IPlayerCallback.OnStopListener, QuavolixVideoUIManager.OnEventListener {
	/**
	 * Scale modes for setScaleType; only SCALETYPE_FIT makes the video-size callback pass width,
	 * height and aspect ratio to the texture view, and any other value leaves the texture view's
	 * sizing untouched.
	 */
	public static final int SCALETYPE_FILL = 1;
	public static final int SCALETYPE_FIT = 2;
	private static final String TAG = BaseVideoView.class.getSimpleName();
	/**
	 * Saved playback position per play source, shared by all instances. savePlayedTime writes it,
	 * playVideo reads it, and replay and onComplete clear it. Example: a source saved at 15000 is
	 * resumed by playVideo with play(15000), which seeks there before playing.
	 */
	private static final ArrayMap<String, Long> URL_TIME_MAP = new ArrayMap<>();
	/**
	 * Source of the last video that isToastWhenNotWifi checked past its parsing step; a source
	 * equal to this value is never toasted again until another source is checked.
	 */
	private static String TOASTED_URL = null;
	/**
	 * Set only by playWithMobileNet and never cleared here, so once set it turns off the non-wifi
	 * gate in checkBeforePlay and checkIsNotWifi, and the fetcher pause in onEventMainThread, for
	 * every instance.
	 */
	private static boolean IS_PLAY_WITH_MOBILE_NET = false;
	/**
	 * Parameters attached to every analytics event from this class; each construction puts the
	 * same single key, so the map keeps one entry.
	 */
	private static final HashMap<String, String> EVENT_PARAMS = new HashMap<>();
	/**
	 * When false, the mobile-network checks in checkBeforePlay, checkIsNotWifi and
	 * onEventMainThread are skipped.
	 */
	private boolean mNeedCheckWifi = true;
	/**
	 * Name passed to the engine's bindPlayer on every getQuavolixPlayer call; views using the same
	 * name share one player and compete for it through their bridges.
	 */
	private String mPlayerName = "meetyouplayer_default_main";
	private String mPlaySource;
	/**
	 * Size label shown in the mobile-network layout and toast; isToastWhenNotWifi removes every
	 * "M" and parses the rest as a float, so "12.5M" becomes 12.5.
	 */
	private String mVideoSize = "0M";
	/**
	 * Last position seen by onProgress while playing, or the position restored by playVideo; only
	 * a non-zero value is ever written to URL_TIME_MAP.
	 */
	private long playedTime = 0;
	/**
	 * Copy of the last loading flag reported to onLoad by the owning player; while it is false,
	 * playing from cache without a network is allowed.
	 */
	private boolean isNoCacheLoading = false;
	private boolean mAllowCompleteNormalScreen = true;
	private boolean isHideAllView;
	/**
	 * When true, playback may start and continue without any network as long as no uncached load
	 * is pending.
	 */
	private boolean isNeedCachePlayWithoutNet;
	private QuavolixVideoUIManager mUIManager;
	private ViewGroup mPlayArea;
	private QuavolixPlayerTextureView quavolixPlayerTextureView;
	private ProgressBar mVideoBottomProgressBar;
	private Bitmap mPauseBitmap;
	private QuavolixVideoImageView mark_video;
	private LoaderImageView videoCoverImv;
	private ProgressBar mLoadingPb;
	private VideoCompleteLayout mCompleteLayout;
	private VideoOperateLayout mOperateLayout;
	private VideoMobileNetworkLayout mMobileNetworkLayout;
	private VideoDragLayout mDragLayout;
	private List<IPlayerCallback.OnStartListener> mOnStartListeners;
	private List<IPlayerCallback.OnStopListener> mOnStopListeners;
	private List<OnVideoListener> mOnVideoListenerList;
	private VideoInListViewScrollHelper mListScrollHelper = new VideoInListViewScrollHelper(this);
	private VideoInViewPagerChangeHelper mViewPagerChangeHelper = new VideoInViewPagerChangeHelper(this);
	/**
	 * Token the shared player stores to mark which view owns it; compared by identity in
	 * isCurrentBridge and the surface callbacks.
	 */
	private VideoViewBridge mBridge = new VideoViewBridge(this);
	private int mScaleType = SCALETYPE_FIT;
	private boolean mUseFetcher = true;
	private boolean mUseHardware = false;
	private boolean isKeepScreenOnWhilePlaying = true;
	private boolean isFullScreenWhenComplete = false;
	/**
	 * True after initView has put the view in its idle cover state, false once playUI starts a
	 * play attempt.
	 */
	private boolean isShowInit = false;
	/**
	 * Set by onStopSeek so that the next request to show the loading spinner is dropped; any call
	 * to showLoadingProgressBar that gets past that check clears it.
	 */
	private boolean isSeeked = false;
	private boolean isHideSeekBarAndTime = false;

	public BaseVideoView(Context context) {
		this(context, null);
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init();
	}

	/**
	 * The order matters: findViews needs the inflated layout, initUIManager needs the operate
	 * layout's seek bar that findViews found, and initView needs every child in place.
	 */
	private void init() {
		View contentView = View.inflate(getContext(), R.layout.base_video_view, null);
		addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		findViews();

		initUIManager();

		initView();

		EVENT_PARAMS.put("类型", "原生");
	}

	/**
	 * Every looked-up child must exist in the inflated layout, because the setVideoView calls
	 * below dereference them; subclasses overriding this must still set these fields.
	 */
	protected void findViews() {
		mPlayArea = (ViewGroup) findViewById(R.id.video_play_area_rl);

		quavolixPlayerTextureView = (QuavolixPlayerTextureView) findViewById(R.id.video_texture_view);
		mVideoBottomProgressBar = (ProgressBar) findViewById(R.id.video_play_progress);
		mark_video = (QuavolixVideoImageView) findViewById(R.id.video_pause_imv);
		videoCoverImv = (LoaderImageView) findViewById(R.id.video_cover_imv);
		mLoadingPb = (ProgressBar) findViewById(R.id.video_operate_loading_pb);
		mCompleteLayout = (VideoCompleteLayout) findViewById(R.id.quavolix_video_complete_layout);
		mMobileNetworkLayout = (VideoMobileNetworkLayout) findViewById(R.id.quavolix_video_mobile_network_layout);
		mOperateLayout = (VideoOperateLayout) findViewById(R.id.quavolix_video_operate_layout);
		mDragLayout = (VideoDragLayout) findViewById(R.id.quavolix_video_drag_layout);

		mCompleteLayout.setVideoView(this);
		mOperateLayout.setVideoView(this);
		mMobileNetworkLayout.setVideoView(this);
		mDragLayout.setVideoView(this);
	}

	/**
	 * 设置隐藏seekBar和time
	 * @param isHide
	 */
	public void setHideSeekBarAndTime(boolean isHide) {
		this.isHideSeekBarAndTime = isHide;
	}

	public boolean isHideSeekBarAndTime() {
		return isHideSeekBarAndTime;
	}

	public void setTitle(String title) {
		mOperateLayout.setVideoTitle(title);
		mCompleteLayout.setVideoTitle(title);
	}

	/**
	 * A null source resets this view. If this view holds the player's bridge, a different source
	 * stops the player and returns to the cover, while the same source leaves playback running. If
	 * another view holds the bridge, only this view's UI returns to idle and the player is
	 * untouched.
	 */
	public void setPlaySource(String playSource) {
		LogUtils.d(TAG, "setPlaySource..." + playSource);

		if (playSource == null) {
			LogUtils.d(TAG, "setPlaySource...播放地址被设置为null，马上重置");
			reset();
		} else {
			if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
				if (!playSource.equals(getQuavolixPlayer().getPlaySource())) {
					LogUtils.d(TAG, "setPlaySource...reset now...the bridge is player's bridge,but source is not player's source");
					reset();
				}
			} else {
				LogUtils.d(TAG, "setPlaySource...just initView...the bridge is not player's bridge!");
				initView();
			}

			// Assigned after the reset, so the savePlayedTime inside reset still stores the
			// position under the previous source.
			mPlaySource = playSource;
		}
	}

	/**
	 * Changes only the field, with no reset and no UI change; isCurrentBridge afterwards compares
	 * the new value with the player's source.
	 */
	public void setPlaySourceNoReset(String playSource) {
		mPlaySource = playSource;
	}

	public void setShowTitleNotFull(boolean isShowTitleNotFull) {
		mOperateLayout.setShowTitleNotFull(isShowTitleNotFull);
	}

	public void setOnShareClickListener(OnClickListener clickListener) {
		mCompleteLayout.setOnShareClickListener(clickListener);
	}

	/**
	 * Uses the measured size, which is 0 by 0 if this runs before the first layout pass.
	 */
	public void setVideoPic(String pic) {
		ImageLoadParams params = new ImageLoadParams();
		params.imageWidth = getMeasuredWidth();
		params.imageHeight = getMeasuredHeight();
		params.placeholderDrawable = params.failureDrawable = R.color.black_f;
		ImageLoader.getInstance().displayImage(getContext(), videoCoverImv, pic, params, null);
	}

	public void setVideoTime(String time) {
		mOperateLayout.setVideoTime(time);
		mMobileNetworkLayout.setVideoTime(time);
	}

	public void setVideoSize(String size) {
		this.mVideoSize = size;
		mMobileNetworkLayout.setVideoSize(size);
	}

	/**
	 * Showing copies the current texture frame into a bitmap overlay, recycling the previous copy
	 * first so only one is held; hiding only changes visibility and keeps the bitmap.
	 */
	public void showLastFrameImage(boolean isShow) {
		LogUtils.d(TAG, "showLastFrameImage....isShow=" + isShow);

		if (isShow) {
			mark_video.setVisibility(VISIBLE);

			recyclerPauseBitmap();

			mPauseBitmap = quavolixPlayerTextureView.getBitmap();

			mark_video.setImageBitmap(mPauseBitmap);
		} else {
			mark_video.setVisibility(GONE);
		}
	}

	public void isHideAllOperateView(boolean hide) {
		isHideAllView = hide;
		mOperateLayout.setHideAllView(hide);
	}

	/**
	 * 设置视图初始化，非播放状态，如显示封面
	 */
	public void initView() {
		// Returns the view to its idle state with the cover shown; called by reset, stopPlay,
		// setPlaySource and when the view becomes GONE.
		LogUtils.d(TAG, mBridge + ",initView");

		// Must run before playedTime is zeroed, otherwise the current position would never reach
		// URL_TIME_MAP.
		savePlayedTime();

		playedTime = 0;

		mOperateLayout.a();

		videoCoverImv.setVisibility(VISIBLE);

		mLoadingPb.setVisibility(GONE);

		showLastFrameImage(false);

		quavolixPlayerTextureView.setVisibility(INVISIBLE);

		mVideoBottomProgressBar.setVisibility(GONE);

		isShowInit = true;
	}

	/**
	 * 设置播放中的视图，显示各个操作按钮，隐藏视频封面和尾帧
	 */
	private void playUI() {
		isShowInit = false;
		quavolixPlayerTextureView.setVisibility(VISIBLE);
		showLoadingProgressBar(true);
	}

	public boolean isShowInit() {
		return isShowInit;
	}

	/**
	 * 重播
	 */
	public void replay() {
		LogUtils.d(TAG, "replay..." + mPlaySource);

		URL_TIME_MAP.remove(mPlaySource);

		playedTime = 0;
		mOperateLayout.getSeekBar().setProgress(0);
		if (!isHideAllView) {
			mVideoBottomProgressBar.setProgress(0);
		}
		playVideo();
		onReplayEvent();
	}

	/**
	 * 暂停播放
	 */
	public void pausePlay() {
		// Only acts when the owning player is neither paused nor completed, so repeated calls do
		// not pause twice or capture a stale frame; the frame captured here covers the surface
		// while paused.
		final boolean isPaused = isPaused();
		final boolean isComplete = isCompleted();

		LogUtils.d(TAG, "pausePlay" + mPlaySource + ",isPaused=" + isPaused + ",isComplete=" + isComplete);

		if (!isPaused && !isComplete) {
			getQuavolixPlayer().pause();
			showLastFrameImage(true);
		}
	}

	/**
	 * 恢复视频的播放
	 */
	public void remuse() {
		// Same path as playVideo, so a paused player owned by this view resumes in place and any
		// other case restores the saved position.
		playVideo();
	}

	/**
	 * 重置
	 */
	public void reset() {
		// The player is stopped before initView, whatever its source, so the next play on this
		// player has to prepare again.
		LogUtils.d(TAG, mBridge + ",reset:" + getQuavolixPlayer().getPlaySource());
		getQuavolixPlayer().stop();
		initView();
	}

	/**
	 * 初始化播放界面管理器
	 */
	protected void initUIManager() {
		mUIManager = new QuavolixVideoUIManager();
		mUIManager.setSeekBar(mOperateLayout.getSeekBar());
		mUIManager.setOnEventListener(this);

		if (!isHideAllView) {
			mUIManager.setProgressBar(mVideoBottomProgressBar);
		}
	}

	/**
	 * 准备播放流程，即设置要播放的地址
	 */
	private void prepare() {
		// The source must be set before prepare, because prepare works on whatever source the
		// player holds.
		LogUtils.d(TAG, "prepare");
		getQuavolixPlayer().setPlaySource(mPlaySource);
		getQuavolixPlayer().prepare();
	}

	/**
	 * 结束播放
	 */
	public void stopPlay() {
		LogUtils.d(TAG, "stopPlay");
		getQuavolixPlayer().stop();
		initView();
	}

	/**
	 * 根据playerName获取已绑定的视频播放器
	 * @return
	 */
	public AbstractQuavolixPlayer getQuavolixPlayer() {
		// Looked up again on every call, so setPlayer takes effect at once and each call goes
		// through the engine's bindPlayer.
		return QuavolixPlayerEngine.Instance().bindPlayer(mPlayerName);
	}

	/**
	 * 设置videoView的播放器名
	 * @param playerName
	 */
	public void setPlayer(String playerName) {
		// Affects only later getQuavolixPlayer calls; listeners and the bridge already registered
		// on a previously bound player stay there until initPlayerInThisView runs again.
		this.mPlayerName = playerName;
	}

	/**
	 * 页面退出时调用
	 */
	public final void onActivityPause() {
		if (isCurrentBridge()) {
			if (getQuavolixPlayer().isPreparing()) {
				getQuavolixPlayer().stop();
				mOperateLayout.h();
			} else if (isPlaying()) {
				pausePlay();
				mOperateLayout.h();
				savePlayedTime();
			}

			if (mOperateLayout.e()) {
				mOperateLayout.c();
			}
		}
	}

	/**
	 * 页面销毁时调用<p>
	 * 销毁视频的播放器
	 */
	public final void onActivityDestroy() {
		if (QuavolixPlayerEngine.Instance().getContext() != null) {
			QuavolixPlayerEngine.Instance().unbindPlayer(mPlayerName);
		}
	}

	/**
	 * 拖动播放
	 * @param time
	 */
	public void seekPlay(long time) {
		// Passes the given position straight to play, skipping the saved-position lookup in
		// playVideo.
		play(time);
	}

	/**
	 * 开始播放
	 */
	public void playVideo() {
		// An owned, paused player resumes where it stopped (time 0 means no seek). Every other
		// case seeks to the saved position, or plays from 0 if none is saved, and copies that
		// value into playedTime.
		if (isCurrentBridge() && getQuavolixPlayer().isPaused()) {
			play(0);
		} else {
			long time = 0;
			if (URL_TIME_MAP.containsKey(mPlaySource)) {
				time = URL_TIME_MAP.get(mPlaySource);
				LogUtils.e(TAG, "已保存了该链接的视频的播放时间：" + time);
			} else {
				time = 0;
				LogUtils.e(TAG, "未保存该链接的视频的播放时间");
			}

			playedTime = time;

			play(time);
		}
	}

	/**
	 * 准备接口，播放视频地址并记录地址
	 */
	public void play(long time) {
		// Plays only when checkBeforePlay allows it; its checks and side effects run first.
		LogUtils.d(TAG, mBridge + ",play:" + mPlaySource + " ,time=" + time);

		if (checkBeforePlay()) {
			boolean isWifi = NetWorkStatusUtils.isWifi(getContext());

			//播放器若正在准备，则先stop，再prepare当前的视频地址
			if (getQuavolixPlayer().isPreparing()) {
				LogUtils.d(TAG, mBridge + ",current bridge is preparing,so  reset!");
				getQuavolixPlayer().stop();
			}

			//必须先设置好UI
			playUI();

			// Only a positive time seeks; 0 keeps the player's current position.
			if (time > 0) {
				getQuavolixPlayer().seek2(time);
			}

			// A paused player resumes directly, with no prepare and no data-usage toast.
			if (getQuavolixPlayer().isPaused()) {
				getQuavolixPlayer().play();
			} else {
				// Prepares only when the player is not already prepared (method name as the player
				// exposes it), then plays in both cases.
				if (!getQuavolixPlayer().isPerpared()) {
					prepare();
				}
				getQuavolixPlayer().play();
				String cachePath = QuavolixPlayerEngine.Instance()
						.getCachePathBySource(mPlaySource);
				// To get here on a non-wifi network, either IS_PLAY_WITH_MOBILE_NET is set or
				// mNeedCheckWifi is false; the toast also needs isToastWhenNotWifi to pass for the
				// source's cache path.
				if (!isWifi && NetWorkStatusUtils.isNetworkAvailable(getContext()) && isToastWhenNotWifi(cachePath)) {
					onPlayWithoutWifiToast();
				}
			}
		}
	}

	/**
	 * Returns true only when play may go on. It takes over the bridge and registers listeners
	 * before the network checks, so those side effects stay even when it then returns false. The
	 * checks run in this order: empty source, no network, non-wifi without permission, already
	 * playing.
	 */
	private boolean checkBeforePlay() {
		final boolean isWifi = NetWorkStatusUtils.isWifi(getContext());
		if (StringUtils.isNull(mPlaySource)) {
			LogUtils.d(TAG, "checkBeforePlay...play source is empty");
			return false;
		}

		// The previous owner's bridge is reset so that view goes back to idle before this view
		// takes the player.
		if (getQuavolixPlayer().getQuavolixBridge() != mBridge && getQuavolixPlayer().getQuavolixBridge() != null) {
			//将上个播放的bridge释放（包括界面及资源），新的bridge获得资源
			getQuavolixPlayer().getQuavolixBridge().reset();
		}

		// Listeners and the bridge are set on every attempt, because another view sharing the
		// player may have replaced them.
		initPlayerInThisView();

		if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
			// Offline playback is allowed only from cache and only when the last onLoad did not
			// report a pending load; otherwise the completion layout shows the load error.
			if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {
				LogUtils.e(TAG, "play video by cache without net");
				return true;
			} else {
				LogUtils.d(TAG, mBridge + ",无网络，显示网络错误");
				mCompleteLayout.a(R.string.video_load_error);
				LogUtils.d(TAG, "checkBeforePlay...no net work");
				return false;
			}
		} else if (!IS_PLAY_WITH_MOBILE_NET && !isWifi && mNeedCheckWifi) {
			mMobileNetworkLayout.a();

			LogUtils.d(TAG, "checkBeforePlay...not wifi");
			return false;
		} else if (getQuavolixPlayer().isPlaying()) {
			LogUtils.d(TAG, "checkBeforePlay...is playing");
			return false;
		}
		LogUtils.d(TAG, "checkBeforePlay...OK!!!");
		return true;
	}

	/**
	 * 设置缩放模式
	 * @param scaleType
	 */
	public void setScaleType(int scaleType) {
		mScaleType = scaleType;
	}

	/**
	 * 设置是否使用fetcher
	 * @param useFetcher 是否使用fetcher
	 */
	public void useFetcher(boolean useFetcher) {
		mUseFetcher = useFetcher;
	}

	/**
	 * 使用硬解码
	 * @param hardware
	 */
	public void useHardware(boolean hardware) {
		mUseHardware = hardware;
	}

	/**
	 * Makes this view every callback listener of the player and then hands the player this view's
	 * bridge. The cast requires the bound player to be a QuavolixPlayer, or it throws
	 * ClassCastException.
	 */
	private void initPlayerInThisView() {
		getQuavolixPlayer().setFetcher(mUseFetcher);
		getQuavolixPlayer().useHardware(mUseHardware);
		mUIManager.setPlayer((QuavolixPlayer) getQuavolixPlayer());

		getQuavolixPlayer().setOnPreparedListener(this);
		getQuavolixPlayer().setOnStartListener(this);
		getQuavolixPlayer().setOnPauseListener(this);
		getQuavolixPlayer().setOnLoadListener(this);
		getQuavolixPlayer().setOnCompleteListener(this);
		getQuavolixPlayer().setOnSeekListener(this);
		getQuavolixPlayer().setOnErrorListener(this);
		getQuavolixPlayer().setOnStopListener(this);
		getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
			@Override
			public void onVideoSizeChange(QuavolixPlayerView quavolixView, int width, int height, int
					sarNum, int sarDen) {
				LogUtils.e(TAG, "onSetVideoViewLayout:" + height + "," + width);
				if (mScaleType == SCALETYPE_FIT) {
					quavolixPlayerTextureView.setVideoSampleAspectRatio(sarNum, sarDen);
					quavolixPlayerTextureView.setVideoSize(width, height);
				}
			}
		});
		// The bridge is handed over after all listeners are set, so ownership changes only once
		// the callbacks point at this view.
		getQuavolixPlayer().setQuavolixViewBridge(mBridge);

		quavolixPlayerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				// Surface events from a view that no longer owns the player are ignored; only the
				// owner clears its texture surface and sets its bridge on the player again.
				if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
					LogUtils.e(TAG, "onSurfaceTextureAvailable..." + mPlaySource);
					quavolixPlayerTextureView.setSurface(null);
					getQuavolixPlayer().setQuavolixViewBridge(mBridge);
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				if (getQuavolixPlayer().getQuavolixBridge() == mBridge) {
					LogUtils.e(TAG, "onSurfaceTextureDestroyed..." + mPlaySource);
					quavolixPlayerTextureView.setSurface(null);
					getQuavolixPlayer().setQuavolixViewBridge(mBridge);
				}
				// Returning true tells TextureView to release the SurfaceTexture itself.
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});
	}

	@Override
	public void onPause() {
		LogUtils.d(TAG, "onPause");
		setKeepScreenOn(false);
		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onPause(this);
			}
		}
	}

	@Override
	public void onPrepared() {
		LogUtils.d(TAG, "onPrepared");
		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onPrepared(this);
			}
		}
	}

	@Override
	public void onLoad(boolean loading) {
		if (!isCurrentBridge()) {
			return;
		}

		if (isNeedCachePlayWithoutNet && !isNoCacheLoading && !NetWorkStatusUtils.isNetworkAvailable(getContext())) {
			return;
		}

		isNoCacheLoading = loading;

		LogUtils.d(TAG, "onLoad....loading = " + loading + ",curPos=" + getQuavolixPlayer().getCurrentPos());
		if (loading || (getQuavolixPlayer().getCurrentPos() > 0)) {
			showLoadingProgressBar(loading);
		}
		// A new load can mean the network changed, so it is checked again, which may stop
		// playback.
		if (loading) {
			checkIsNotWifi();
		}

		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onLoad(this, loading);
			}
		}
	}

	@Override
	public void onBuffering(int percentage) {
		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onBuffering(this, percentage);
			}
		}
	}

	@Override
	public void onError(int what) {
		LogUtils.d(TAG, "onError:" + what);

		if (what != 800) {
			//直接错误了
			savePlayedTime();
			getQuavolixPlayer().stop();
			mCompleteLayout.a(R.string.video_load_error);
			quavolixPlayerTextureView.setVisibility(INVISIBLE);
			if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
				ToastUtils.showToastById(getContext(), R.string.network_broken);
			}

			if (mOnVideoListenerList != null) {
				for (OnVideoListener onVideoListener : mOnVideoListenerList) {
					onVideoListener.onError(this, what);
				}
			}
		}
	}

	@Override
	public void onStart() {
		QuavolixPlayerLifeclyerProxy.getInstance().onStart(mPlayerName);
		if (isKeepScreenOnWhilePlaying) {
			setKeepScreenOn(true);
		}

		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onStart(this);
			}
		}

		if (mOnStartListeners != null) {
			for (IPlayerCallback.OnStartListener onStartListener : mOnStartListeners) {
				onStartListener.onStart();
			}
		}
	}

	@Override
	public void onStop() {
		LogUtils.d(TAG, "onStop");
		setKeepScreenOn(false);

		if (mOnStopListeners != null) {
			for (IPlayerCallback.OnStopListener onStopListener : mOnStopListeners) {
				onStopListener.onStop();
			}
		}
	}

	/**
	 * Allow complete normal screen.
	 * 允许完成全屏，播放完成之后自动退出全屏
	 * @param allow
	 */
	public void allowCompleteNormalScreen(boolean allow) {
		mAllowCompleteNormalScreen = allow;
		if (mOperateLayout != null) {
			mOperateLayout.a(allow);
		}
	}

	@Override
	public void onComplete() {
		LogUtils.d(TAG, "onComplete");
		setKeepScreenOn(false);

		if (checkView()) {
			playedTime = 0;
			URL_TIME_MAP.remove(mPlaySource);

			mCompleteLayout.a();

			videoCoverImv.setVisibility(VISIBLE);

			if (isHideSeekBarAndTime) {
				mVideoBottomProgressBar.setVisibility(GONE);
			} else {
				mVideoBottomProgressBar.setVisibility(!isHideAllView ? INVISIBLE : GONE);
			}

			// Records the operate layout's state at completion for isFullScreenWhenComplete; the
			// call below happens only if allowCompleteNormalScreen left the flag true.
			isFullScreenWhenComplete = mOperateLayout.e();
			if (isFullScreenWhenComplete && mAllowCompleteNormalScreen) {
				mOperateLayout.c();
			}
		}

		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onComplete(this);
			}
		}
		QuavolixPlayerLifeclyerProxy.getInstance().onComplete(mPlayerName);
	}

	@Override
	public void onSeek(long time) {
		// checkView has its own side effect on the operate layout when this view is not the owner.
		if (checkView()) {
			mOperateLayout.a(time);
		}

		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onSeek(this, time);
			}
		}
	}

	@Override
	public void onStopSeek() {
		onSeekEvent();
		isSeeked = true;
		//拖动完成之后展示一帧图片
		if (getQuavolixPlayer().isPaused()) {
			showLastFrameImage(true);
		}
	}

	@Override
	public void onStartSeek() {
	}

	@Override
	public void onProgress(long currentPosition, long totalDuration) {
		// The spinner is hidden only once the position moves past a non-zero playedTime. Example:
		// from playedTime 0, progress 500 only stores 500, then progress 1000 hides the spinner;
		// resuming from 15000, progress 15500 hides it at once.
		if (isPlaying()) {
			//因为Player和播放动作是分开的，若播放开始忽然缓冲，
			//容易导致Player的回调onLoad(true)在onProgress(false)
			if (playedTime < currentPosition && playedTime > 0) {
				showLoadingProgressBar(false);
			}

			mOperateLayout.a(currentPosition, totalDuration);

			playedTime = currentPosition;
		}

		if (mOnVideoListenerList != null) {
			for (OnVideoListener onVideoListener : mOnVideoListenerList) {
				onVideoListener.onProgress(this, currentPosition, totalDuration);
			}
		}
	}

	/**
	 * 检测当前网络环境，若非wifi，则提示用户操作
	 */
	private void checkIsNotWifi() {
		final int networkStatus = NetWorkStatusUtils.getNetworkType(getContext());
		if (!NetWorkStatusUtils.isNetworkAvailable(getContext())) {
			if (isNeedCachePlayWithoutNet && !isNoCacheLoading) {
				LogUtils.e(TAG, "skip wifi check before play video by cache without net");
			} else {
				LogUtils.d(TAG, "checkIsNotWifi....loading is true and no network");
				savePlayedTime();
				getQuavolixPlayer().stop();
				mCompleteLayout.a(R.string.video_load_error);
				quavolixPlayerTextureView.setVisibility(INVISIBLE);
				ToastUtils.showToastById(getContext(), R.string.network_broken);
			}
		} else if (networkStatus != 0 && networkStatus != 4 && !IS_PLAY_WITH_MOBILE_NET && mNeedCheckWifi) {
			LogUtils.d(TAG, "checkIsNotWifi....loading is true and mobile network");
			savePlayedTime();
			getQuavolixPlayer().stop();
			mMobileNetworkLayout.a();
		}
	}

	/**
	 * 非wifi环境正在播放就提示
	 */
	protected void onPlayWithoutWifiToast() {
		if (getQuavolixPlayer().getCurrentPos() == 0) {
			ToastUtils.showToast(getContext(), "正在使用流量播放，本视频约" + mVideoSize);
		} else {
			ToastUtils.showToast(getContext(), "继续播放将消耗流量");
		}

		onNotWiFiToastEvent();
	}

	/**
	 * 非wifi环境使用流量播放
	 */
	public void playWithMobileNet() {
		IS_PLAY_WITH_MOBILE_NET = true;
		mNeedCheckWifi = true;
		playVideo();

		onNotWiFiClickEvent();
	}

	/**
	 * 设置是否需要检测wifi
	 * @param needCheckWifi 默认是true
	 */
	public void needCheckWifi(boolean needCheckWifi) {
		mNeedCheckWifi = needCheckWifi;
	}

	/**
	 * 返回true说明，超过了阀值的流量，需要提醒一下用户,这里负责过滤掉<p>
	 * 1、本地有缓存
	 * 2、一条视频的播放过程只提示一次
	 * 3、只在开关打开的，才提示
	 * @param cachePath
	 * @return
	 */
	protected boolean isToastWhenNotWifi(String cachePath) {
		// Returns false when the config value is not an Integer, and on any exception, such as a
		// size label that does not parse. Example: threshold 10, size "12M", status on, source not
		// the last toasted and no cache path gives true. TOASTED_URL is updated after a successful
		// parse whatever the result, so a second call for the same source returns false.
		boolean result = false;

		try {

			Object object = DoorHelper.getValue(getContext(), "VideoNetFlowNoticeThreshold", "value");
			if (!(object instanceof Integer)) {
				return false;
			}

			/**
			 * 视频流量提醒阀值配置，单位M
			 * 1、该字段有值的地方，就提醒
			 * 2、开关是否打开
			 *
			 */
			int threshold = (Integer) object;
			boolean status = DoorHelper.getStatus(getContext(), "VideoNetFlowNoticeThreshold");
			LogUtils.d(TAG, "isToastWhenNotWifi:value=" + threshold + ",status=" + status + ",size=" + mVideoSize);
			float videoLength = Float.parseFloat(mVideoSize.replaceAll("M", ""));
			LogUtils.d(TAG, "isToastWhenNotWifi:mPlaySource=" + mPlaySource);
			LogUtils.d(TAG, "isToastWhenNotWifi:TOASTED_URL=" + TOASTED_URL);
			LogUtils.d(TAG, "isToastWhenNotWifi:cachePath=" + cachePath);
			result = (status && (videoLength >= threshold) && !mPlaySource.equals(TOASTED_URL) && TextUtils.isEmpty(cachePath));

			TOASTED_URL = mPlaySource;//一条视频只会提醒一次
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		EventBus.getDefault().register(this);

		((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);

		mListScrollHelper.a();
		mViewPagerChangeHelper.a();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		EventBus.getDefault().unregister(this);

		((Application) getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);

		mListScrollHelper.b();
		mViewPagerChangeHelper.b();

		LogUtils.d(TAG, "onDetachedFromWindow isCurrentBridge()=" + isCurrentBridge() + ",mOperateLayout.isFullScreenSwitching()=" + mOperateLayout.d());
		// Only the owner is reset, and only when the operate layout's check is false; the position
		// is saved while this view still counts as owner, before reset stops the player.
		if (isCurrentBridge() && !mOperateLayout.d()) {
			//直接reset，keep前面的内容，如拖动到某处，再reuse显示该最后一帧,
			savePlayedTime();
			reset();
		}
	}

	/**
	 * Only the owner saves, and a zero position is never stored, so an existing entry is not
	 * overwritten with 0 from here.
	 */
	private void savePlayedTime() {
		if (isCurrentBridge() && playedTime != 0) {
			URL_TIME_MAP.put(mPlaySource, playedTime);
		}
	}

	/**
	 * Returns whether this view owns the player; when it does not, it calls the operate layout
	 * first.
	 */
	private boolean checkView() {
		if (!isCurrentBridge()) {
			mOperateLayout.a();
			return false;
		}

		return true;
	}

	public boolean isCurrentBridge() {
		// All three must hold: this view's bridge is on the player, the source is non-empty, and
		// it equals the player's source. An empty source is never the owner.
		return getQuavolixPlayer().getQuavolixBridge() == mBridge && !TextUtils.isEmpty(mPlaySource) && mPlaySource.equals(getQuavolixPlayer().getPlaySource());
	}

	public boolean isPlaying() {
		return isCurrentBridge() && getQuavolixPlayer().isPlaying();
	}

	public boolean isPaused() {
		return isCurrentBridge() && getQuavolixPlayer().isPaused();
	}

	public boolean isCompleted() {
		return isCurrentBridge() && getQuavolixPlayer().isCompleted();
	}

	public boolean isNoCacheLoading() {
		return isNoCacheLoading;
	}

	public void setNeedCachePlayWithoutNet(boolean need) {
		isNeedCachePlayWithoutNet = need;
	}

	public VideoCompleteLayout getCompleteLayout() {
		return mCompleteLayout;
	}

	public VideoDragLayout getDragLayout() {
		return mDragLayout;
	}

	public VideoOperateLayout getOperateLayout() {
		return mOperateLayout;
	}

	public VideoMobileNetworkLayout getMobileNetworkLayout() {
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

	/**
	 * 获取播放器已播放的时间位置
	 * @return
	 */
	public long getPlayedTime() {
		return playedTime;
	}

	/**
	 * Delivered on the main thread by EventBus's onEventMainThread convention. Only the owner
	 * reacts: on a network type other than 4 without permission, the fetcher is paused, and a load
	 * in progress or a visible spinner runs checkIsNotWifi.
	 */
	public void onEventMainThread(NetChangeEvent event) {
		LogUtils.d(TAG, "event=" + event.getNetworkType());
		if (!isCurrentBridge()) {
			return;
		}

		final int networkStatus = NetWorkStatusUtils.getNetworkType(getContext());
		if (networkStatus != 4) {
			LogUtils.d(TAG, "no wifi isLoading=" + isNoCacheLoading + ",IS_PLAY_WITH_MOBILE_NET=" + IS_PLAY_WITH_MOBILE_NET);

			if (!IS_PLAY_WITH_MOBILE_NET && mNeedCheckWifi) {
				getQuavolixPlayer().pauseFetcher();
			}

			if (isNoCacheLoading || mLoadingPb.isShown()) {
				checkIsNotWifi();
			}
		}
	}

	/**
	 * Activities are compared by identity with this view's context, so the calls only happen when
	 * that context is the Activity itself; a wrapped context never matches.
	 */
	private Application.ActivityLifecycleCallbacks callbacks = new
			Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
				}

				@Override
				public void onActivityPaused(Activity activity) {
					if (activity == getContext()) {
						onActivityPause();
					}
				}

				@Override
				public void onActivityStopped(Activity activity) {

				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

				}

				@Override
				public void onActivityDestroyed(Activity activity) {
					if (activity == getContext()) {
						onActivityDestroy();
					}
				}
			};

	/**
	 * 注册视频播放回调接口
	 * @param listener
	 */
	public void addOnVideoListener(OnVideoListener listener) {
		if (mOnVideoListenerList == null) {
			mOnVideoListenerList = new ArrayList<>();
		}

		mOnVideoListenerList.add(listener);
	}

	/**
	 * Receives the player callbacks that this view forwards, each with the view that produced it.
	 */
	public interface OnVideoListener {
		void onPause(BaseVideoView videoView);

		void onPrepared(BaseVideoView videoView);

		void onError(BaseVideoView videoView, int errorCode);

		void onLoad(BaseVideoView videoView, boolean loading);

		void onStart(BaseVideoView videoView);

		void onComplete(BaseVideoView videoView);

		void onSeek(BaseVideoView videoView, long time);

		void onProgress(BaseVideoView videoView, long currentPosition, long totalDuration);

		void onBuffering(BaseVideoView videoView, int percentage);
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// 1、visibility==GONE
		// 2、是当前播放
		if (visibility == View.GONE && isCurrentBridge()) {
			LogUtils.e(TAG, "BaseVideoView or its ancestor " + changedView + " is GONE");
			pausePlay();
			initView();
		}
	}

	/**
	 * 视频播放全屏点击事件统计
	 */
	public void onFullScreenEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onFullScreenEvent");
		// Each analytics method sends its event code with the shared EVENT_PARAMS map.
		AnalysisClickAgent.onEvent(getContext(), "spqp", (Map) EVENT_PARAMS);
	}

	/**
	 * 视频播放开始点击事件统计
	 */
	public void onPlayEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onPlayEvent");
		AnalysisClickAgent.onEvent(getContext(), "bfsp", (Map) EVENT_PARAMS);
	}

	/**
	 * 视频播放暂停点击事件统计
	 */
	public void onPauseEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onPauseEvent");
		AnalysisClickAgent.onEvent(getContext(), "ztsp", (Map) EVENT_PARAMS);
	}

	/**
	 * 视频播放拖动进度点击事件统计
	 */
	public void onSeekEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onSeekEvent");
		AnalysisClickAgent.onEvent(getContext(), "tdsp", (Map) EVENT_PARAMS);
	}

	/**
	 * 视频播放完成点击分享点击事件统计
	 */
	public void onVideoCompletedShareEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onVideoCompletedShareEvent");
		AnalysisClickAgent.onEvent(getContext(), "spjs-fx", (Map) EVENT_PARAMS);
	}

	/**
	 * 视频播放修改音量事件统计
	 */
	public void onModifyVolumeEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onModifyVolumeEvent");
		AnalysisClickAgent.onEvent(getContext(), "spyl", (Map) EVENT_PARAMS);
	}

	/**
	 * 视频播放修改亮度事件统计
	 */
	public void onModifyBrightEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onModifyBrightEvent");
		AnalysisClickAgent.onEvent(getContext(), "spld", (Map) EVENT_PARAMS);
	}

	/**
	 * 视频播放重播事件统计
	 */
	public void onReplayEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onReplayEvent");
		// Replay sends the same event code as onPlayEvent plus one of its own.
		AnalysisClickAgent.onEvent(getContext(), "bfsp", (Map) EVENT_PARAMS);
		AnalysisClickAgent.onEvent(getContext(), "spjs-cb", (Map) EVENT_PARAMS);
	}

	/**
	 * 非wifi显示吐司弹框事件统计
	 */
	public void onNotWiFiToastEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onNotWiFiToastEvent");
		AnalysisClickAgent.onEvent(getContext(), "sptscx", (Map) EVENT_PARAMS);
	}

	/**
	 * 点击继续使用流量播放事件统计
	 */
	public void onNotWiFiClickEvent() {
		LogUtils.d(TAG, "AnalysisClickAgent....onNotWiFiClickEvent");
		AnalysisClickAgent.onEvent(getContext(), "spts", (Map) EVENT_PARAMS);
	}

	/**
	 * 当前的VideoView对应的Activity或Fragment播放状态下是否保持亮屏，默认true<p>
	 * 作用：若设置为true，进到播放中的页面，可以保持屏幕长亮
	 * @param keepScreenOn
	 */
	public void setKeepScreenOnWhilePlaying(boolean keepScreenOn) {
		isKeepScreenOnWhilePlaying = keepScreenOn;
	}

	/**
	 * 设置播放时的进度条转圈圈展示
	 * @param show
	 */
	public void showLoadingProgressBar(boolean show) {
		// After a seek, the first show request is dropped; any other call goes on and clears
		// isSeeked. View.isShown is false while any ancestor is hidden or the view is detached,
		// which can make the change check below run even when the spinner itself is visible.
		if (isSeeked && show) {
			//拖动之后，可能存在 三个状态切换回调onSeek(showLoading(true))(onLoad(ture))(onprogress(show(false))) 的过程
			//这种现象存在缺陷，因为都是从播放器发出的，变成了异步，无法保证准确性！本应该的顺序：while(){Load(ture),播放，Load(false)}
			//保证拖动成功之后，不显示转圈的问题，拖动播放失败，会走onError接口
			return;
		}

		isSeeked = false;

		if (mLoadingPb.isShown() != show) {
			LogUtils.d(TAG, "showLoadingProgressBar:isShow=" + show + ",mLoadingPb.isShown()=" + mLoadingPb.isShown());

			// Showing the spinner hides or blanks the bottom bar; hiding it also removes the cover
			// and draws the last frame if the player is paused.
			if (show) {
				mLoadingPb.setVisibility(VISIBLE);
				if (isHideSeekBarAndTime) {
					mVideoBottomProgressBar.setVisibility(GONE);
				} else {
					mVideoBottomProgressBar.setVisibility(!isHideAllView ? INVISIBLE : GONE);
				}
			} else {
				mLoadingPb.setVisibility(GONE);
				videoCoverImv.setVisibility(GONE);
				showLastFrameImage(getQuavolixPlayer().isPaused());
				if (!isHideAllView) {
					if (isHideSeekBarAndTime) {
						mVideoBottomProgressBar.setVisibility(GONE);
					} else {
						mVideoBottomProgressBar.setVisibility(VISIBLE);
					}
				}
			}

			//始终保持整体UI的一致性
			mOperateLayout.setVisibility(INVISIBLE);
			mCompleteLayout.setVisibility(INVISIBLE);
			mDragLayout.setVisibility(INVISIBLE);
			mMobileNetworkLayout.setVisibility(INVISIBLE);
		}
	}

	public ProgressBar getLoadingProgressBar() {
		return mLoadingPb;
	}

	public boolean isShowLoading() {
		return mLoadingPb.isShown();
	}

	public boolean isFullScreenWhenComplete() {
		return isFullScreenWhenComplete;
	}

	public boolean isFullScreenRightNow() {
		return mOperateLayout.e();
	}

	/**
	 * Start and stop listeners are created on first add and called from onStart and onStop after
	 * the OnVideoListener calls.
	 */
	public void addOnStartListener(IPlayerCallback.OnStartListener onStartListener) {
		if (mOnStartListeners == null) {
			mOnStartListeners = new ArrayList<>();
		}

		mOnStartListeners.add(onStartListener);
	}

	public void removeOnStartListener(IPlayerCallback.OnStartListener onStartListener) {
		if (mOnStartListeners != null) {
			mOnStartListeners.remove(onStartListener);
		}
	}

	public void addOnStopListener(IPlayerCallback.OnStopListener onStopListener) {
		if (mOnStopListeners == null) {
			mOnStopListeners = new ArrayList<>();
		}

		mOnStopListeners.add(onStopListener);
	}

	public void removeOnStopListener(IPlayerCallback.OnStopListener onStopListener) {
		if (mOnStopListeners != null) {
			mOnStopListeners.remove(onStopListener);
		}
	}

	/**
	 * The bitmap is recycled and cleared only when it exists and is not recycled yet;
	 * showLastFrameImage calls this before each new capture.
	 */
	private void recyclerPauseBitmap() {
		if (mPauseBitmap != null && !mPauseBitmap.isRecycled()) {
			LogUtils.d(TAG, "showLastFrameImage....mPauseBitmap.recycle()");
			mPauseBitmap.recycle();
			mPauseBitmap = null;
		}
	}
}
