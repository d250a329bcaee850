/*
 * A RelativeLayout that shows a video through a player shared by name from QuavolixPlayerEngine,
 * with play and pause buttons, a cover picture and a snapshot of the frame at pause. Display
 * ownership goes through viewBridge: playAt resets any other bridge, installs this view's
 * callbacks and bridge, then prepares or resumes. A view that has lost the bridge resets its
 * controls when touched or when the new owner resets it. Player callbacks are forwarded to an
 * optional OnVideoListener. Full screen moves the view between its original parent and the hosting
 * VelmefenActivity's base_layout, so that activity must be the context.
 */
package com.oblatia.framework.ui.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.player.AbstractQuavolixPlayer;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.ui.IQuavolixViewBridge;
import com.quavolix.media.player.client.ui.QuavolixPlayerTextureView;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 视频播放逻辑
 */
public class VelmefenVideoView extends RelativeLayout implements IPlayerCallback.OnBufferingListener, IPlayerCallback.OnCompleteListener, IPlayerCallback.OnErrorListener, IPlayerCallback.OnLoadListener, IPlayerCallback.OnPauseListener, IPlayerCallback.OnPreparedListener, IPlayerCallback.OnProgressListener, IPlayerCallback.OnSeekListener, IPlayerCallback.OnStartListener {

	private QuavolixPlayerTextureView videoTexture;// 播放view
	private ImageView playButton;// 播放按钮
	private LoaderImageView videoPicView;// 播放前先显示
	private ImageView pauseButton;// 暂停按钮

	private String playSource;// 播放地址
	/**
	 * Key into QuavolixPlayerEngine; views with the same name drive the same player, so every call
	 * looks it up through getQuavolixPlayer.
	 */
	private String playerName = "meetyouplayer_default_main";// player名字

	/**
	 * Applied on each configurePlayer and also immediately by setLooping.
	 */
	private boolean looping;// 播放时是否循环播放

	private OnVideoListener videoListener;

	/**
	 * Holds the frame captured at pause time and covers the texture while paused.
	 */
	private QuavolixVideoImageView markImage; // 播放时的快照

	public static final int SCALE_MODE_FIT = 1;// 自适应模式
	public static final int SCALE_MODE_CROP = 2;// 裁剪模式，跟随视频大小调整

	public interface OnVideoListener {
		void onPrepared(VelmefenVideoView videoView);

		void onStart(VelmefenVideoView videoView);

		void onLoad(VelmefenVideoView videoView, boolean isLoading);

		void onComplete(VelmefenVideoView videoView);

		void onSeek(VelmefenVideoView videoView, long position);

		void onProgress(VelmefenVideoView videoView, long current, long max);

		void onBuffering(VelmefenVideoView videoView, int percent);

		void onError(VelmefenVideoView videoView, int whatError);

		void onPause(VelmefenVideoView videoView);
	}

	private VelmefenActivity activity;

	/**
	 * The name follows the player callback interface and is forwarded as onProgress.
	 */
	@Override
	public void onPorgress(long current, long max) {
		if (videoListener != null) {
			videoListener.onProgress(VelmefenVideoView.this, current, max);
		}
	}

	/**
	 * @param videoListener the videoListener to set
	 */
	public void setOnVideoListener(OnVideoListener videoListener) {
		this.videoListener = videoListener;
	}

	@Override
	public void onPause() {

		if (videoListener != null) {
			videoListener.onPause(VelmefenVideoView.this);
		}
	}

	public VelmefenVideoView(Context context) {
		this(context, null);
	}

	public VelmefenVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VelmefenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private ViewGroup originalParent;// 原父布局
	private ViewGroup.LayoutParams originalLayoutParams;// 原参数
	private int originalIndex;

	/**
	 * Layout is inflated before findViews, and findViews runs before bindListeners and
	 * resetControls, which dereference the found views; the initial system UI flags are kept so
	 * exitFullScreen can restore them.
	 */
	private void initView() {
		addView(View.inflate(getContext(), R.layout.velmefen_video_view, null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		findViews();
		bindListeners();
		resetControls();
		originalUiVisibility = getSystemUiVisibility();
		// A context that is not a VelmefenActivity throws ClassCastException here.
		activity = (VelmefenActivity) getContext();
	}

	private int originalUiVisibility;

	private boolean fullScreen = false;

	/**
	 * 点击了返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits full screen and consumes the key only when no subclass intercepted it; every
		// other case returns false.
		if (!onInterceptKeyDown(keyCode, event)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (fullScreen) {
					exitFullScreen();
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 当KeyDown时进行拦截 ==>子类实现
	 *
	 * @param keyCode
	 * @param event
	 * @return true:表示拦截， 自行处理
	 */
	protected boolean onInterceptKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Relies on enterFullScreen having saved the parent, index and layout params. The view is
	 * removed from both containers before re-adding, because addView throws for a child that still
	 * has a parent.
	 */
	public void exitFullScreen() {
		fullScreen = false;
		setSystemUiVisibility(originalUiVisibility);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
		ViewGroup v = (ViewGroup) activity.findViewById(R.id.base_layout);
		v.removeView(this);
		originalParent.removeView(this);
		originalParent.addView(this, originalIndex, originalLayoutParams);
		activity.setInterceptView(null);

	}

	/**
	 * 横屏全屏显示
	 */
	public void enterFullScreen() {
		// 保存原父容器
		if (!fullScreen && getParent() != null) {
			// Parent and index are saved only when not already full screen and attached. Layout
			// params are saved once and never cleared, so later changes to them are not restored
			// on exit.
			originalParent = (ViewGroup) getParent();
			originalIndex = originalParent.indexOfChild(this);
			if (originalLayoutParams == null)
				originalLayoutParams = getLayoutParams();
		}
		fullScreen = true;
		// 隐藏状态栏
		setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		// originalParent is used even when nothing was saved just above, so the first call needs
		// the view attached to a parent.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
		originalParent.removeView(this);
		ViewGroup v = (ViewGroup) activity.findViewById(R.id.base_layout);
		v.removeView(this);
		v.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Registers this view with the activity through setInterceptView; exitFullScreen clears it
		// with null.
		activity.setInterceptView(this);
	}

	public void setVideoAreaVisible(int visibility) {
		videoTexture.setVisibility(visibility);
	}

	public void setVideoPicVisible(int visibility) {
		videoPicView.setVisibility(visibility);
	}

	/**
	 * 暂停播放
	 */
	public void pausePlayback() {
		// The snapshot is taken only while playing, so a second pause keeps the earlier frame; the
		// snapshot is then shown over the texture.
		if (getQuavolixPlayer().isPlaying()) {
			Bitmap bitmap = videoTexture.getBitmap();
			markImage.setImageBitmap(bitmap);
		}

		getQuavolixPlayer().pause();
		setPlayButtonVisible(VISIBLE);// 显示播放
		setPauseButtonVisible(GONE);// 暂停
		setMarkVideoVisible(VISIBLE);
		setVideoAreaVisible(VISIBLE);// 能看见播放的地方

	}

	/**
	 * 停止播放
	 */
	public void stopPlayback() {
		getQuavolixPlayer().stop();
		resetControls();
	}

	/**
	 * 添加点击事件
	 */
	protected void bindListeners() {
		pauseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pausePlayback();
			}
		});

		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startPlay();
			}
		});


		videoTexture.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches reach onTouchVideo only while this view owns the player's bridge;
				// otherwise isBridgeBound resets the controls and the touch is not consumed.
				if (!isBridgeBound()) {
					return false;
				}
				return onTouchVideo(v, event);
			}
		});

	}

	protected boolean onTouchVideo(View view, MotionEvent event) {
		return false;
	}

	/** 设置播放按钮是否显示 */
	public void setPlayButtonVisible(int visibility) {
		playButton.setVisibility(visibility);
	}

	/** 设置暂停按钮是否显示 */
	public void setPauseButtonVisible(int visibility) {
		pauseButton.setVisibility(visibility);
	}

	/** 重置播放按钮，暂停按钮， 视频区域显示 */
	public void resetControls() {
		setPlayButtonVisible(VISIBLE);// 显示播放
		setPauseButtonVisible(GONE);// 暂停
		setVideoAreaVisible(GONE);// 能看见播放的地方
		setMarkVideoVisible(GONE);
	}

	/** 显示快照 */
	public void setMarkVideoVisible(int visibility) {
		markImage.setVisibility(visibility);
	}

	/**
	 * 获取视图
	 */
	protected void findViews() {
		videoTexture = (QuavolixPlayerTextureView) findViewById(R.id.video);
		playButton = (ImageView) findViewById(R.id.iv_play);
		markImage = (QuavolixVideoImageView) findViewById(R.id.mark_video);
		pauseButton = (ImageView) findViewById(R.id.iv_pause);
		videoPicView = (LoaderImageView) findViewById(R.id.video_pic);
	}

	/**
	 * 根据url显示对应的图片
	 * @param url
	 */
	public void setVideoPic(String url) {
		ImageLoadParams params = new ImageLoadParams();
		// Uses the measured size, which is 0 before the first measure pass.
		params.width = getMeasuredWidth();
		params.height = getMeasuredHeight();
		params.placeholderRes = params.errorRes = R.color.black;
		ImageLoader.getInstance().displayImage(getContext(), videoPicView, url, params,null);
	}

	/**
	 * 设置播放源
	 */
	private void preparePlaySource() {
		getQuavolixPlayer().setPlaySource(playSource);
		getQuavolixPlayer().prepare();
	}

	/** 停止统一管理的播放器 */
	public void stopPlayer() {
		getQuavolixPlayer().stop();
	}

	/**
	 * 获取播放器
	 *
	 * @return
	 */
	public AbstractQuavolixPlayer getQuavolixPlayer() {
		// Every player call in this class goes through this lookup by playerName, so setPlayer
		// switches all later calls to another player.
		return QuavolixPlayerEngine.Instance().bindPlayer(playerName);
	}

	/**
	 * 设置播放器的播放name
	 * @param name
	 */
	public void setPlayer(String name) {
		playerName = name;
	}

	/**
	 * 暂停播放不释放
	 */
	public final void pausePlayer() {
		// Pauses through whichever bridge the shared player currently holds, which may belong to
		// another view.
		if (getMPBridge() != null) {
			getMPBridge().pause();
		}
	}

	/**
	 * 释放播放器
	 */
	public final void unbindPlayer() {
		// Skipped when the engine has no context.
		if (QuavolixPlayerEngine.Instance().getContext() != null) {
			QuavolixPlayerEngine.Instance().unbindPlayer(playerName);
		}
	}

	/**
	 * 获取播放器当前绑定的显示桥
	 * @return
	 */
	public final IQuavolixViewBridge getMPBridge() {
		return getQuavolixPlayer().getQuavolixBridge();
	}

	public void startPlay() {
		playAt(0);
	}

	/**
	 * 显示暂停按钮和视频区域
	 */
	public void showPlayingControls() {
		setMarkVideoVisible(GONE);
		setPauseButtonVisible(VISIBLE);
		setPlayButtonVisible(GONE);
		// 播放中，显示视频
		setVideoAreaVisible(VISIBLE);
		setVideoPicVisible(GONE);
	}

	/**
	 * 是否在播放视频
	 * @return
	 */
	 public boolean isPlaying() {
	 	return getQuavolixPlayer().isPlaying();
	 }


	/**
	 * 从某个播放点开始播放
	 * 
	 * @param point
	 */
	public void playAt(long point) {
		if (StringUtils.isEmpty(playSource))
			return;
		// A different bridge on the shared player is reset first, so only one view drives it. If
		// the player is still playing afterwards, the playback is already this view's own and the
		// call returns.
		if (getQuavolixPlayer().getQuavolixBridge() != null && getQuavolixPlayer().getQuavolixBridge() != this.viewBridge) {
			getQuavolixPlayer().getQuavolixBridge().reset();// 重置其他view
		}
		if (getQuavolixPlayer().isPlaying()) {
			return;
		}

		// Listeners and the bridge are installed on every play because the shared player may carry
		// another view's settings.
		configurePlayer();
		if (canPlayAt(point)) {
			showPlayingControls();

			// 已暂停则直接继续播放，否则先设置播放源
			if (getQuavolixPlayer().isPaused()) {
				getQuavolixPlayer().play();
			} else {
				preparePlaySource();
				getQuavolixPlayer().play();
			}
			// Example: playAt(5000) on a stopped player sets the source, prepares, plays and then
			// seeks to 5000; playAt(0) never seeks, so a paused player resumes where it stopped.
			if (point > 0) {
				getQuavolixPlayer().seek2(point);
			}

		}
	}

	// 播放前校验是否可以播放
	protected boolean canPlayAt(long point) {
		// Subclass hook run after configurePlayer; returning false leaves the player configured
		// but not started, with the controls unchanged.
		return true;
	}

	/** 重置显示状态 */
	protected boolean resetState() {
		resetControls();
		return true;
	}

	/**
	 * Only SCALE_MODE_CROP resizes the texture on video size changes; SCALE_MODE_FIT leaves it as
	 * laid out.
	 */
	private int scaleType = SCALE_MODE_CROP; // 默认裁剪类型
	private boolean fetcherEnabled = true;
	private boolean hardwareEnabled = false;

	/** 设置裁剪类型 */
	public void setScaleType(int scaleType) {
		this.scaleType = scaleType;
	}

	/** 设置是否启用fetcher */
	public void setFetcherEnabled(boolean fetcherEnabled) {
		this.fetcherEnabled = fetcherEnabled;
	}

	public void setHardwareEnabled(boolean hardwareEnabled) {
		this.hardwareEnabled = hardwareEnabled;
	}

	private void configurePlayer() {
		getQuavolixPlayer().setFetcher(fetcherEnabled);
		getQuavolixPlayer().useHardware(hardwareEnabled);
		getQuavolixPlayer().setLooping(looping);
		getQuavolixPlayer().setOnPreparedListener(this);
		getQuavolixPlayer().setOnStartListener(this);
		getQuavolixPlayer().setOnLoadListener(this);
		getQuavolixPlayer().setOnCompleteListener(this);
		getQuavolixPlayer().setOnSeekListener(this);
		getQuavolixPlayer().setOnErrorListener(this);
		getQuavolixPlayer().setOnProgressListener(this);
		getQuavolixPlayer().setOnBufferingListener(this);
		getQuavolixPlayer().setOnPauseListener(this);
		getQuavolixPlayer().setOnVideoSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
			@Override
			public void onVideoSizeChange(QuavolixPlayerView videoView, int width, int height, int videoSarNum, int videoSarDen) {
				LogUtils.debug("videoview", "onSetVideoViewLayout:" + height + "," + width);
				if (scaleType == SCALE_MODE_CROP) {// 居中裁剪模式
					// 跟随视频大小进行变化
					videoTexture.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
					videoTexture.setVideoSize(width, height);
				}

			}
		});
		getQuavolixPlayer().setQuavolixViewBridge(viewBridge);// 设置显示桥
		// When the surface appears or is destroyed while this view still owns the bridge, the
		// texture's surface is cleared and the same bridge is set on the player again. Returning
		// true lets the TextureView release the old SurfaceTexture.
		videoTexture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				if (getQuavolixPlayer().getQuavolixBridge() == viewBridge) {
					videoTexture.setSurface(null);
					getQuavolixPlayer().setQuavolixViewBridge(viewBridge);
					LogUtils.debug("videotest", "onSurfaceTextureAvailable");
				}
			}

			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

			}

			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				if (getQuavolixPlayer().getQuavolixBridge() == viewBridge) {
					videoTexture.setSurface(null);
					getQuavolixPlayer().setQuavolixViewBridge(viewBridge);
					LogUtils.debug("videotest", "onSurfaceTextureDestroyed");
				}
				return true;
			}

			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {

			}
		});

	}

	public void setLooping(boolean loop) {
		this.looping = loop;
		// Stores the flag for the next configurePlayer and also applies it to the player now.
		getQuavolixPlayer().setLooping(loop);

	}

	public void setPlaySource(String source) {
		playSource = source;
	}

	@Override
	public void onPrepared() {
		if (videoListener != null) {
			videoListener.onPrepared(VelmefenVideoView.this);
		}

	}

	@Override
	public void onLoad(boolean isLoading) {

		if (videoListener != null) {
			videoListener.onLoad(VelmefenVideoView.this, isLoading);
		}
	}

	@Override
	public void onStart() {
		if (videoListener != null) {
			videoListener.onStart(VelmefenVideoView.this);
		}

	}

	@Override
	public void onComplete() {
		if (videoListener != null) {
			videoListener.onComplete(VelmefenVideoView.this);
		}
		// Only the buttons change here; the visibility of the video area and snapshot is left as
		// it was.
		showPlayButton();
	}

	/**
	 * 显示播放按钮
	 */
	public void showPlayButton() {
		setPlayButtonVisible(VISIBLE);// 显示播放
		setPauseButtonVisible(GONE);// 暂停

	}

	@Override
	public void onSeek(long seek) {
		if (videoListener != null) {
			videoListener.onSeek(VelmefenVideoView.this, seek);
		}
		// Controls switch to the playing state only while this view still owns the bridge.
		if (isBridgeBound()) {
			setPauseButtonVisible(VISIBLE);
			setPlayButtonVisible(GONE);// 暂停
			// 播放中，显示视频
			setVideoAreaVisible(VISIBLE);
			setMarkVideoVisible(GONE);
		}

	}

	/**
	 * Has a side effect: when another bridge is bound, it resets this view's controls before
	 * returning false.
	 */
	public boolean isBridgeBound() {
		if (getQuavolixPlayer().getQuavolixBridge() != this.viewBridge) {
			resetControls();
			return false;
		}
		return true;
	}

	@Override
	public void onBuffering(int percent) {
		if (videoListener != null) {
			videoListener.onBuffering(VelmefenVideoView.this, percent);
		}

	}

	public void setVolume(float volume) {
		getQuavolixPlayer().setVolume(volume, volume);
	}

	@Override
	public void onError(int whatError) {
		if (videoListener != null) {
			videoListener.onError(VelmefenVideoView.this, whatError);
		}

	}

	/**
	 * The player reaches this view through this bridge. reset stops the shared player and restores
	 * the idle controls, play always restarts from 0 through startPlay, and pause snapshots the
	 * current frame.
	 */
	private IQuavolixViewBridge viewBridge = new IQuavolixViewBridge() {

		@Override
		public QuavolixPlayerView getQuavolixPlayerView() {
			return videoTexture;
		}

		@Override
		public void reset() {
			getQuavolixPlayer().stop();
			resetState();
		}

		@Override
		public void play() {
			startPlay();
		}

		@Override
		public void pause() {
			pausePlayback();
		}
	};
}
