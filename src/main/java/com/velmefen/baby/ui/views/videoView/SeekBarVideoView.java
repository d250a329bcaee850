/*
 * Adds to SimpleVideoView a bottom seek bar that slides in and out, and a centered overlay that
 * holds playback on a mobile connection until the user accepts it. Progress is measured inside a
 * window from startTime to endTime: the bar runs 0 to 1000 over seekDuration. updateProgress,
 * driven by an 80 ms message loop on progressHandler, moves the thumb, the buffered mark and the
 * time labels. onStateChanged reacts to each player state by toggling icons and overlays, starting
 * or stopping that loop, and calling the matching statusListener method. controlsVisible and
 * controlsAnimating keep show and hide from overlapping.
 */
package com.velmefen.baby.ui.views.videoView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.quavolix.media.player.client.util.Utils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

public class SeekBarVideoView extends SimpleVideoView {

	/** 进度条对应的时长 ms */
	private long seekDuration;

	/** 是否显示控制条 */
	protected boolean controlsVisible;

	/** 控制条隐藏、显示动画播放过程中，此值为true，动画播放完毕后，改为false */
	protected boolean controlsAnimating;

	/** 是否正在拖动 */
	protected boolean seeking;

	/** 暂停播放的视图 */
	protected VideoStatus statusView;

	/** 进度条 */
	VideoSeekBar seekBar;

	/** 控制条隐藏时的动画 */
	ObjectAnimator hideAnimator;

	/** 控制条显示时的动画 */
	ObjectAnimator showAnimator;

	public static final int MSG_UPDATE_PROGRESS = 1;

	/**
	 * Bound to the main looper, so each progress tick updates the views on the UI thread.
	 */
	protected Handler progressHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_PROGRESS :
					handleProgressMessage(msg);
					break;
			}
		}
	};

	public SeekBarVideoView(Context context) {
		super(context);
	}

	public SeekBarVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews(Context context) {
		super.initViews(context);

		// 初始化进度条
		seekBar = new VideoSeekBar(context);
		// The 0..1000 scale set here is what every position conversion in this class divides by.
		seekBar.setSeekBarMax(1000);
		seekBar.setVisibility(GONE);
		RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		seekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		seekBar.setSeekBarListener(new VideoSeekBar.SeekBarListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress) {
				// While dragging, only the label follows the thumb; the seek happens when the
				// touch ends.
				long newPosition = (long) (seekDuration * progress * 1.0 / 1000);
				String time = formatTime(newPosition);
				SeekBarVideoView.this.seekBar.setStartTime(time);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pending ticks are dropped and seeking is set, so the loop cannot move the thumb
				// under the finger; updateProgress also returns early while seeking.
				seeking = true;
				progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Example: seekDuration 30000 and progress 250 give 7500 ms into the window, so
				// the seek goes to startTime + 7500.
				int newPosition = (int) (seekDuration * seekBar.getProgress() * 1.0 / 1000 + startTime);
				videoView.seekTo(newPosition);
				seeking = false;
				onSeekFinished();
			}

			@Override
			public void onButtonClick() {
				if (statusListener != null) {
					statusListener.onSeekEnded();
				}
			}
		});
		addView(seekBar, seekBarParams);

		// 初始化进度条动画
		hideAnimator = ObjectAnimator.ofFloat(seekBar, "translationY", 0, DeviceUtils.dip2px(context, 44.0F)).setDuration(500);
		hideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				seekBar.setVisibility(GONE);
				controlsVisible = false;
				controlsAnimating = false;
			}
		});
		// showControls makes the bar visible before this starts, and controlsVisible turns true
		// only when it ends.
		showAnimator = ObjectAnimator.ofFloat(seekBar, "translationY", DeviceUtils.dip2px(context, 44.0F), 0).setDuration(500);
		showAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				controlsVisible = true;
				controlsAnimating = false;
			}
		});

		// 初始化暂停提示视图
		statusView = new VideoStatus(context);
		RelativeLayout.LayoutParams statusViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		statusViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(statusView, statusViewParams);
		statusView.setVisibility(GONE);
		statusView.setKeepPlayCallback(new VideoStatus.KeepPlayCallback() {
			@Override
			public void onKeepPlay() {
				statusView.setVisibility(GONE);
				// Setting the static allowMobilePlay makes every later mobile-data check in this
				// class pass without showing the overlay.
				VideoPlayerView.allowMobilePlay = true;
				openVideo();
				startPlay();
			}
		});
	}

	@Override
	protected void toggleControls() {
		if (controlsVisible) {
			hideControls();
		} else {
			showControls();
		}
		if (statusListener != null) {
			// controlsVisible changes only when an animation ends, so here it still holds the old
			// value, and its negation is the visibility just requested.
			statusListener.onControllerVisibilityChanged(!controlsVisible);
		}
	}

	@Override
	protected void startPlaybackWithNetworkCheck(int seekTime) {
		try {
			// The overlay appears only when connected, not on Wi-Fi, not yet allowed and with no
			// cached copy of videoSource; on any exception the check is skipped and playback goes
			// ahead.
			if (NetWorkStatusUtils.isConnected(getContext()) && !NetWorkStatusUtils.isWifi(getContext())
					&& !VideoPlayerView.allowMobilePlay && StringUtils.isEmpty(Utils.getCachePathBySource(videoSource))){
				// 如果不是wifi 显示流量提示窗口
				statusView.setVisibility(View.VISIBLE);
				hidePlayIcon();
				return;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.startPlaybackWithNetworkCheck(seekTime);
	}

	@Override
	protected void onStateChanged(int state) {
		currentState = state;
		// States 4, 6 and -1 share the same teardown (play icon shown, loop stopped,
		// handlePlayEnd) and differ only in the listener call: completed, stopped or error.
		if (state == 4) {
			showPlayIcon();
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			handlePlayEnd();
			if (statusListener != null) {
				statusListener.onPlaybackCompleted();
			}
		} else if (state == 6) {
			showPlayIcon();
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			handlePlayEnd();
			if (statusListener != null) {
				statusListener.onPlaybackStopped();
			}
		} else if (state == -1) {
			showPlayIcon();
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			handlePlayEnd();
			if (statusListener != null) {
				statusListener.onPlaybackError();
			}
		} else if (state == 1) {
			// State 1 shows the cover and notifies the listener, then pauses behind the overlay
			// when the same mobile-data conditions as above hold.
			hidePlayIcon();
			coverView.setVisibility(View.VISIBLE);
			if (statusListener != null) {
				statusListener.onPrepared();
			}
			if (currentState == 1 || currentState == 2) {
				try {
					if (NetWorkStatusUtils.isConnected(getContext()) && !NetWorkStatusUtils.isWifi(getContext())
							&& !VideoPlayerView.allowMobilePlay && StringUtils.isEmpty(Utils.getCachePathBySource(videoSource))){// 如果不是wifi 显示流量提示窗口
						coverView.setVisibility(View.GONE);
						statusView.setVisibility(View.VISIBLE);
						pausePlay();
						return;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else if (state == 2) {
			// State 2 clears the cover and the overlay and starts the progress loop; if the
			// controls are showing, they are hidden after 3 s if still playing.
			hidePlayIcon();
			coverView.setVisibility(View.GONE);
			statusView.setVisibility(View.GONE);
			progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			handlePlayStart();
			if (controlsVisible) {
				videoView.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (videoView.isPlaying()) {
							hideControls();
						}
					}
				}, 3000);
			}
			if (statusListener != null) {
				statusListener.onPlaybackPaused();
			}
		} else if (state == 3) {
			// State 3 shows the controls, stops the loop and may raise the mobile-data overlay,
			// without pausing.
			showControls();
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			try {
				if (NetWorkStatusUtils.isConnected(getContext())
						&& !NetWorkStatusUtils.isWifi(getContext())
						&& !VideoPlayerView.allowMobilePlay
						&& StringUtils.isEmpty(Utils.getCachePathBySource(videoSource))) {// 如果不是wifi 显示流量提示窗口
					hidePlayIcon();
					statusView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (statusListener != null) {
				statusListener.onBufferingStarted();
			}
		}
	}

	@Override
	public void onPlayerStarted() {
		super.onPlayerStarted();
		updateProgress();
	}

	@Override
	public void onSeekPerformed(int percent) {
		super.onSeekPerformed(percent);
		updateProgress();
	}

	protected void handleProgressMessage(Message msg) {
		currentPosition = videoView.getCurrentPosition();
		if (currentState == 4) {
			currentPosition = duration;
		}
		updateProgress();
		// Re-posts itself every 80 ms only while playing, not dragging and not past endTime;
		// reaching a set endTime rewinds and pauses through stopPlayback.
		if (!seeking && currentPosition <= endTime && videoView.isPlaying()) {
			Message newMsg = progressHandler.obtainMessage(MSG_UPDATE_PROGRESS);
			progressHandler.sendMessageDelayed(newMsg, 80);
		}
		if (endTime > 0 && currentPosition >= endTime) {
			stopPlayback(); // 播放时间超过设置的，视为播放完毕
		}
	}

	protected long updateProgress() {
		if (seeking) {
			return 0;
		}
		// duration is refreshed from the player on every tick, and updateDuration fills endTime
		// and seekDuration once it is positive.
		duration = videoView.getDuration();
		updateDuration();
		currentPosition = videoView.getCurrentPosition();
		// Example: startTime 10000, position 25000 and seekDuration 30000 give 15000 and a thumb
		// at 500; a position before startTime shows as 0.
		long newPosition = currentPosition - startTime;
		if (newPosition < 0)
			newPosition = 0;
		if (seekDuration > 0) {
			seekBar.setProgress((int) (1000 * newPosition / seekDuration));
			// Buffered ms from the buffer percentage of the full duration, clamped to the window
			// before scaling: 40% of 60000 is 24000, giving (24000-10000)*1000/30000 = 466.
			long percent = videoView.getBufferPercentage() * duration / 100;
			if (percent < startTime) {
				percent = startTime;
			} else if (percent > endTime) {
				percent = endTime;
			}
			seekBar.setSecondProgress((int) ((percent - startTime) * 1000.0F / seekDuration));
		}
		seekBar.setStartTime(formatTime(newPosition));
		seekBar.setEndTime(formatTime(seekDuration));
		return currentPosition;
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		if (videoView != null) {
			// After the base stop, rewinds to startTime and pauses, so the bar reads 0 and the
			// controls stay shown.
			videoView.seekTo((int) startTime);
			updateProgress();
			videoView.pause();
		}
		showControls();
	}

	@Override
	protected void onSeekComplete() {
		super.onSeekComplete();
		updateProgress();
	}

	@Override
	protected void onPrepared() {
		super.onPrepared();
		// Fills endTime and seekDuration from duration as soon as the player is prepared.
		updateDuration();
	}

	private void showControls() {
		// The play icon is shown even when the bar is already visible or animating; only the
		// animation and the callbacks are skipped then.
		showPlayIcon();
		if (controlsVisible || controlsAnimating) {
			return;
		}
		controlsAnimating = true;
		if (seekBar != null) {
			seekBar.setVisibility(VISIBLE);
		}
		showAnimator.start();
		if (statusListener != null) {
			statusListener.onControllerShown();
		}
		// 如果处于播放状态才定时隐藏
		if (videoView.isPlaying()) {
			// The playing check is repeated when the timer fires, so a pause within 3 s keeps the
			// controls up.
			videoView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (videoView.isPlaying()) {
						hideControls();
					}
				}
			}, 3000);
		}
		// Restarts the progress loop so the bar stays current while visible.
		progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
	}

	private void hideControls() {
		hidePlayIcon();
		// Ignored while hidden or mid-animation; the loop stops here and restarts on the next show
		// or on state 2.
		if (controlsVisible && !controlsAnimating) {
			controlsAnimating = true;
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			if (hideAnimator != null) {
				hideAnimator.start();
			}
			if (statusListener != null) {
				statusListener.onControllerHidden();
			}
		}
	}

	private void updateDuration() {
		// Waits for a positive duration. An endTime of 0 becomes the full length and, if no
		// maximum was set, seekDuration becomes endTime - startTime (60000 and 10000 give 50000);
		// if endTime was already set but seekDuration is still 0, seekDuration becomes the full
		// duration instead.
		if (duration > 0) {
			if (endTime == 0) {
				endTime = duration;
				if (seekDuration == 0) {
					seekDuration = endTime - startTime;
				}
			}
			if (seekDuration == 0) {
				seekDuration = duration;
			}
		}
	}

	@Override
	public void setmStartTime(long mStartTime) {
		this.startTime = mStartTime;
	}

	@Override
	public void setmEndTime(long mEndTime) {
		this.endTime = mEndTime;
	}

	/**
	 * Fixes the bar's length; updateDuration keeps any nonzero value given here.
	 */
	public void setMaxDuration(long maxDuration) {
		seekDuration = maxDuration;
	}

}
