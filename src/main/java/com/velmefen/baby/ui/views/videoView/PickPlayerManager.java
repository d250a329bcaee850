/*
 * Plays a clip window of a video between startTime and endTime. It reuses PlayerManager's player,
 * handler and views, but measures progress, seeks and time labels relative to startTime. loadVideo
 * starts playback and seeks 200 ms later. refreshProgress then re-posts message 1 every 80 ms;
 * each tick calls updateProgress, which fills endTime and the clip length on first use, and calls
 * stopPlayback once endTime is reached. The bar runs 0 to 1000 over the clip length, and drag
 * handling adds startTime back to get an absolute position.
 */
package com.velmefen.baby.ui.views.videoView;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Message;

import com.velmefen.baby.ui.R;
import com.oblatia.app.common.util.StringUtil;

/**
 * 视频选取的PlayerManager
 * 
 */
public class PickPlayerManager extends PlayerManager {

	/** 开始时间点 ms */
	private long startTime;
	/** 结束时间点 ms */
	private long endTime;
	/** 裁剪视频长度 ms */
	private long duration;

	/** 当前播放时间 **/
	private long currentTime;
	/** 最后一次更新时间 **/
	private long lastUpdateTime;

	public PickPlayerManager(Activity activiy) {
		super(activiy);
	}

	@Override
	public void loadVideo(String path) {
		// videoUrl keeps its old value when path is empty or null, yet the path is still handed to
		// the player below.
		if (!StringUtil.isEmptyOrNull(path)) {
			videoUrl = path;
		}
		viewQuery.selectView(R.id.app_video_loading).show();
		playerView.setVideoPath(path);
		// The seek to startTime runs 200 ms after the path is set, while startPlayer below runs at
		// once.
		playerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				playerView.seekTo((int) startTime);
			}
		}, 200);
		startPlayer();
	}

	/**
	 * Same as loadVideo, but the delayed seek goes to the given absolute position instead of
	 * startTime.
	 */
	public void playPathFromPosition(String path, final int position) {
		if (!StringUtil.isEmptyOrNull(path)) {
			videoUrl = path;
		}
		viewQuery.selectView(R.id.app_video_loading).show();
		playerView.setVideoPath(path);
		playerView.postDelayed(new Runnable() {
			@Override
			public void run() {
				playerView.seekTo(position);
			}
		}, 200);
		startPlayer();
	}

	@Override
	protected void togglePlayPause() {
		// Status 6 reloads the player and resumes from the last polled currentTime, status 4
		// restarts from startTime, and any other status toggles between pause and play.
		if (currentStatus == 6) {
			hideReplayView();
			playerView.reloadPlayer();
			playerView.seekTo((int) currentTime);
			startPlayer();
			showControls(3000);
			updatePlayButtons();
		} else if (currentStatus == 4) {
			hideReplayView();
			playerView.seekTo((int) startTime);
			startPlayer();
			showControls(3000);
			updatePlayButtons();
		} else {
			if (playerView.isPlaying()) {
				setStatus(3);
				updatePlayButtons();
				playerView.pause();
			} else {
				// Resuming from before the window first jumps to startTime, so playback restarts
				// inside the clip.
				if (playerView.getCurrentPosition() < startTime) {
					playerView.seekTo((int) startTime);
				}
				hideReplayView();
				viewQuery.selectView(R.id.app_video_replay_icon).setIconResource(R.drawable.selector_video_play);
				startPlayer();
			}
		}
		updatePlayButtons();
	}

	/*--------------------------------播放器功能实现 start-------------------------------*/
	@Override
	public void startPlayer() {
		super.startPlayer();
		lastUpdateTime = System.currentTimeMillis();
	}

	@Override
	protected void refreshProgress(Message msg) {
		currentTime = playerView.getCurrentPosition();
		if (currentStatus == 4){
			currentTime = super.duration;
		}
		// updateProgress runs before the checks because it fills endTime on first use; while
		// endTime is 0, the re-post condition fails for any positive position.
		updateProgress();
		if(!isDragging && currentTime <= endTime){
			// Message 1 re-enters refreshProgress after 80 ms; the loop stops while dragging or
			// past endTime.
			Message message = uiHandler.obtainMessage(1);
			uiHandler.sendMessageDelayed(message, 80);
			updatePlayButtons();
		}
		// 播放到结束时间点后停止播放
		if (endTime > 0 && currentTime >= endTime) {
			stopPlayback();
		}
	}

	@Override
	protected long updateProgress() {
		if (isDragging) {
			return 0;
		}
		super.duration = playerView.getDuration();
		updateDuration();
		// Example: startTime 10000, currentTime 35000 and clip length 50000 give progress 25000
		// and bar value 500.
		long progress = currentTime - startTime;
		if (progress < 0)
			progress = 0;
		if (seekBar != null && duration > 0) {
			seekBar.setProgress((int) (1000 * progress / duration));
			// Buffered ms are clamped to the window before scaling: 50% of 60000 is 30000, giving
			// (30000-10000)*1000/50000 = 400.
			long percent = playerView.getBufferPercentage() * super.duration / 100;
			if (percent < startTime) {
				percent = startTime;
			} else if (percent > endTime) {
				percent = endTime;
			}
			seekBar.setSecondaryProgress((int) ((percent - startTime) * 1000.0F / duration));
		}

		viewQuery.selectView(R.id.app_video_currentTime).setText(formatTime(progress));
		viewQuery.selectView(R.id.app_video_endTime).setText(formatTime(duration));

		return currentTime;
	}

	public void stopPlayback() {
		if (playerView != null) {
			// Rewinds to startTime before pausing, so the next play starts at the clip start and
			// the bar reads 0.
			playerView.seekTo((int) startTime);
			updateProgress();
			playerView.pause();
		}
		showControls(0);
		updatePlayButtons();
		uiHandler.removeMessages(1);
	}

	@Override
	protected void updateSeekPreview(boolean fromUser, int progress) {
		if (!fromUser) {
			// 系统控制拖动
			return;
		}

		// Maps 0..1000 onto the clip: with clip length 50000, progress 300 gives 15000, which the
		// label shows and, with canSeek, the player seeks to as 15000 + startTime.
		long newposition = (long) (duration * progress * 1.0 / 1000);
		String time = formatTime(newposition);
		if (canSeek)
			playerView.seekTo((int) (newposition + startTime));
		viewQuery.selectView(R.id.app_video_currentTime).setText(time);
	}

	@Override
	protected void finishSeek() {
		// Without canSeek no seek happened during the drag, so the final bar position is applied
		// once here.
		if (!canSeek){
			int newposition = (int) (duration * seekBar.getProgress() * 1.0 / 1000 + startTime);
			playerView.seekTo(newposition);
		}
		showControls(3000);
		updatePlayButtons();
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		isDragging = false;
		startPlayer();
	}
	
	@Override
	public void hideControls(boolean can) {
		if (can || controlsVisible) {
			animateTitleBar(false);
			animateBottomBar(false);
			controlsVisible = false;
			controlPanelListener.onVisibilityChanged(false);
			hideReplayView();
		}
	}
	
	/*--------------------------------播放器功能实现 end-------------------------------*/

	protected void updateDuration() {
		// Waits for a known length: an endTime of 0 becomes the full length, and the clip length
		// becomes endTime - startTime (60000 and 10000 give 50000).
		if (super.duration > 0) {
			if (endTime == 0) {
				endTime = super.duration;
				duration = endTime - startTime;
			}
			if (duration == 0) {
				duration = super.duration;
			}
		}
	}

	/*--------------------------------setter---getter start-------------------------------*/
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	/**
	 * Sets the clip length; updateDuration replaces it only while endTime is still 0.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	/*--------------------------------setter---getter end-------------------------------*/

}
