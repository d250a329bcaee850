/*
 * Drives a video player view used to pick a time range for cropping, and plays back only that
 * range. Player callbacks feed a status field, and the play/pause icon and replay overlay follow
 * from it. A two-thumb seek bar reports range edits. These are turned into absolute millisecond
 * positions using totalDuration and selectionOffset, clamped to minDuration, and the player is
 * seeked to the edited edge. While playing, a main-thread Handler ticks every 80 ms, moves the
 * playhead on a second slice bar, and rewinds to the start once endPosition is reached. Range math
 * reads totalDuration, selectionOffset and minDuration, so these are set through setTotalDuration,
 * applySelectionRange and setMinDuration before the thumbs are dragged.
 */
package com.velmefen.baby.ui.main.timeaxis.crop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.views.videoView.VideoPlayerView;
import com.velmefen.baby.ui.widget.TwoWaySeekBar;
import com.velmefen.baby.ui.widget.VideoSliceSeekBar;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放控制
 */
public class VideoCropPlayManager {
    public static final String TAG = "VideoCropPlayManager";
    /** Player states */
    public static final int STATE_ERROR = -1;
    /**
     * Values stored in status by setStatus. STATE_IDLE (0) is also the initial status, and seekTo
     * ignores seeks while the status is idle or preparing.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_STOPPED = 6;

    public static final int CONTROL_HIDE_DELAY = 3000;

    private final Activity activity;
    private final View rootView;
    private final VideoPlayerView videoView;
    private final AudioManager audioManager;
    /**
     * Starts idle and changes only through setStatus, which is driven by player callbacks and by
     * onReplayClicked.
     */
    private int status = 0;
    /**
     * Length of the selection in milliseconds, recomputed on each range change and in
     * setEndPosition.
     */
    private long selectionDuration;
    /**
     * Shortest allowed selection in milliseconds. onRangeChanged pushes the edge being moved to
     * keep at least this gap.
     */
    private long minDuration;

    /**
     * Position estimated from the wall clock in the progress tick rather than read from the
     * player. resumePlayback seeks to it.
     */
    private int playbackPosition;
    private boolean controlsVisible = true;

    /**
     * -1 means no gesture value or no pending seek. handleTouchRelease resets the first two, and
     * MSG_SEEK resets pendingSeek after using it.
     */
    private float gestureProgress = -1;
    private int gestureMode = -1;
    private long pendingSeek = -1;

    private long hideDelay = 5000; // 5 seconds default
    /**
     * Absolute positions in the video in milliseconds, with selectionOffset already added.
     */
    private long startPosition;
    private long endPosition;
    /**
     * Taken from the extra of a rotation-changed info event. It chooses the width/height pairing
     * in updateVideoSize.
     */
    private int videoRotation;
    private long videoDuration;
    private int screenWidth;
    private int savedPosition;
    /**
     * Wall-clock time of the last startPlayback. The tick adds the elapsed time to startPosition
     * to estimate where playback is.
     */
    private long playStartTime;
    /**
     * Milliseconds that the thumb bar's 0–100 range spans. At zero, every converted position
     * collapses to selectionOffset.
     */
    private long totalDuration;
    /**
     * Added to every percentage-derived position, and used as the lower bound when the start is
     * clamped.
     */
    private long selectionOffset;
    private boolean seeking;
    private boolean wasPlayingBeforeSeek;
    /**
     * Set once in the constructor and passed to updateVideoSize as fillScreen, so a later rotation
     * does not change it.
     */
    private boolean portrait;
    /**
     * Last non-empty URL given to play or setVideoUrl. MSG_RELOAD and playOrToast replay it.
     */
    private String videoUrl;

    // Constants
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_HIDE_CONTROLS = 2;
    private static final int MSG_SEEK = 3;
    private static final int MSG_HIDE_TOUCH = 4;
    private static final int MSG_RELOAD = 5;

    /**
     * One shared helper instance, so each chained call acts on the view found by the most recent
     * findView.
     */
    private Query query;
    /**
     * Default error handling picks a toast by code. 800 shows network_broken, 801 shows
     * media_info_not_seekable, and any other code shows small_problem. setOnErrorListener replaces
     * it.
     */
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public void onError(int errorCode) {
            if (errorCode == 800) {
                ToastUtils.showToast(activity,
                        activity.getString(R.string.network_broken));
            } else if (errorCode == 801){
                ToastUtils.showToast(activity,
                        activity.getString(R.string.media_info_not_seekable));
            } else {
                ToastUtils.showToast(activity,
                        activity.getString(R.string.small_problem));
            }

        }
    };
    /**
     * No-op by default. It runs after onComplete has already set STATE_COMPLETED.
     */
    private Runnable completionListener = new Runnable() {
        public void run() { }
    };
    private OnInfoListener infoListener = new OnInfoListener() {
        public void onInfo(int what, int extra) { }
    };
    private OnControlPanelVisibilityChangeListener panelVisibilityListener =
            new OnControlPanelVisibilityChangeListener() {
                public void onVisibilityChanged(boolean visible) { }
            };
    /**
     * Bound to the main looper, so every message below touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            LogUtils.d(TAG,"handleMessage"+msg.what);
            switch (msg.what) {
                case MSG_HIDE_CONTROLS:
                   // With false, setControlPanelHidden hides only if the controls are currently
                   // marked visible.
                   setControlPanelHidden(false);
                    break;

                case MSG_PROGRESS:
                    // Refreshes videoDuration from the player. The returned position is not used
                    // here.
                    updateProgress();
                    // Wall-clock estimate that assumes playback began at startPosition. For
                    // example, startPosition 2000 with 1500 ms elapsed gives 3500.
                    playbackPosition = (int) (startPosition + System.currentTimeMillis() - playStartTime);
                    // Below the end, the tick reschedules itself every 80 ms. At or past the end,
                    // resetToStart seeks back, pauses and stops the ticks, so the range plays
                    // once. If endPosition was never set (0), the first tick already resets.
                    if (playbackPosition < endPosition) {
                        sliceSeekBar.setPlaying(true);
                        // Fraction of totalDuration past selectionOffset. For example, offset 0,
                        // total 10000 and position 3500 give 0.35. The float numerator means a
                        // zero totalDuration yields a non-finite value rather than an exception.
                        sliceSeekBar.setFrameProgress(((float) (playbackPosition - selectionOffset)/totalDuration));
                        sendMessageDelayed(obtainMessage(MSG_PROGRESS), 80);
                        updateReplayIcon();
                    } else {
                        resetToStart();
                    }
                    break;

                case MSG_SEEK:
                    // Clearing pendingSeek afterwards stops handleTouchRelease from sending the
                    // same seek again.
                    videoView.seekTo((int) pendingSeek);
                    pendingSeek = -1;
                    break;

                case MSG_HIDE_TOUCH:
                    break;

                case MSG_RELOAD:
                    play(videoUrl);
                    break;
            }
        }
    };
    /**
     * The replay icon toggles playback through onReplayClicked, and ivLeft closes the activity.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.app_video_replay_icon) {
                onReplayClicked();
            }else if (v.getId() == R.id.ivLeft) {
                activity.finish();
            }
        }
    };
    private TwoWaySeekBar thumbSeekBar;
    private VideoSliceSeekBar sliceSeekBar;
    TwoWaySeekBar.OnSeekBarChangeListener seekBarListener = new TwoWaySeekBar.OnSeekBarChangeListener() {
        @Override
        public void onRangeChanged(TwoWaySeekBar twoWaySeekBar, double minValue, double maxValue, int shapeStatus) {
            sliceSeekBar.setPlaying(false);
            sliceSeekBar.invalidate();
            // Casting truncates the percentages. For example, 25.7 becomes 25 for the slice bar.
            sliceSeekBar.setSliceRange((int) minValue, (int) maxValue);

            if (shapeStatus == 1 || shapeStatus == 3) {
                // For example, totalDuration 60000 with minValue 25.5 gives 15300 plus the offset.
                startPosition = (long) (totalDuration * minValue / 100d) + selectionOffset;
                seekTo((int) startPosition);
            } else if (shapeStatus == 2 || shapeStatus == 4) {
                endPosition = (long) (totalDuration * maxValue / 100d) + selectionOffset;
                seekTo((int) endPosition);
            }
            // The selection never gets shorter than minDuration: the moved end gives way.
            if (endPosition - startPosition < minDuration) {
                if (shapeStatus == 1 || shapeStatus == 3) {
                    // For example, end 10000, start 8500 and minDuration 3000 move the start to
                    // 7000. If end minus minDuration falls below selectionOffset, the start stops
                    // at the offset.
                    startPosition = Math.max(selectionOffset, endPosition - minDuration);
                } else {
                    endPosition = startPosition + minDuration;
                }
            }
            selectionDuration = endPosition-startPosition;
            // Integer division truncates to whole seconds. For example, 7999 ms shows as "00:07".
            query.findView(R.id.duration_txt).setText(formatTime((endPosition - startPosition) / 1000));
        }

        @Override
        public void onStartTrackingTouch() {
            seeking = true;
            handler.removeMessages(MSG_PROGRESS);
            sliceSeekBar.setPlaying(false);
            sliceSeekBar.invalidate();
            wasPlayingBeforeSeek = videoView.getCurrentState() == 3;
            pausePlayback();
        }

        @Override
        public void onStopTrackingTouch() {
            // Runs 200 ms later on the seek bar's UI thread. It always seeks back to
            // startPosition, even after an end-edge drag, clears seeking, and resumes only if
            // playback was running when the drag began.
            sliceSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekTo((int) startPosition);
                    seeking = false;
                    if (wasPlayingBeforeSeek) {
                        startPlayback();
                    }
                }
            }, 200);
            AnalysisClickAgent.onEvent(activity, new AnalysisClickAgent.Param(
                            "cjsp-cjqy"));
        }
    };


    /**
     * onDown arms scrollStarted, so only the first onScroll of a gesture records its direction and
     * which half of the screen it started on. A single tap toggles play/pause.
     */
    public class PlayerGestureListener
            extends GestureDetector.SimpleOnGestureListener {
        private boolean scrollStarted;
        private boolean scrollOnRightHalf;
        private boolean horizontalScroll;

        /**
         * Returning true makes the detector report double taps as consumed, so the touch listener
         * stops there.
         */
        @Override public boolean onDoubleTap(MotionEvent e) { return true; }
        @Override public boolean onDown(MotionEvent e) {
            this.scrollStarted = true;
            return super.onDown(e);
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            float x = e1.getX();
            float y = e1.getY();
            if (this.scrollStarted) {
                // dx and dy are the distances since the previous scroll event. A tie counts as
                // horizontal.
                this.horizontalScroll = Math.abs(dx) >= Math.abs(dy);
                // screenWidth is read once at construction, so after a rotation the half is
                // measured against the old width.
                this.scrollOnRightHalf = x > screenWidth * 0.5f;
                this.scrollStarted = false;
            }
            return super.onScroll(e1, e2, dx, dy);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
            return true;
        }
    }


    /**
     * Looks up the player and both seek bars in rootView and routes every player callback into
     * setStatus and the listener fields. It then installs the tap and touch handling and shows the
     * initial controls.
     */
    public VideoCropPlayManager(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        query = new Query(activity);
        videoView = (VideoPlayerView) this.rootView.findViewById(R.id.video_view);
        videoView.setAction("VideoCropActivity");
        videoView.setOnCompletionListener(new IPlayerCallback.OnCompleteListener() {
            @Override
            public void onComplete() {
                // Completion, error and stop all turn hardware decoding off, and start turns it
                // back on. The status is set before the outside callback runs, so the callback
                // sees the new state.
                videoView.setHardwareEnabled(false);
                setStatus(STATE_COMPLETED);
                completionListener.run();
            }
        });
        videoView.setOnErrorListener(new IPlayerCallback.OnErrorListener() {
            @Override
            public void onError(int what) {
                videoView.setHardwareEnabled(false);
                setStatus(STATE_ERROR);
                errorListener.onError(what);
            }
        });
        videoView.setOnInfoListener(new IPlayerCallback.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                LogUtils.d(TAG, "onInfo:" + what);
                // Rendering start and buffering end both map to STATE_PLAYING, and buffering start
                // maps to STATE_PREPARING. Every code, mapped or not, is still forwarded to
                // infoListener, and false is returned.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        setStatus(VideoCropPlayManager.STATE_PLAYING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        setStatus(VideoCropPlayManager.STATE_PREPARING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setStatus(VideoCropPlayManager.STATE_PLAYING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        videoRotation = extra;
                        break;
                }
                infoListener.onInfo(what, extra);
                return false;
            }
        });
        videoView.setOnSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(QuavolixPlayerView quavolixPlayerView, int i, int i2, int i3, int i4) {
                // The reported sizes are not used here. updateVideoSize reads the view's own
                // stored video size instead.
                updateVideoSize(portrait);
            }
        });
        videoView.setOnstopListener(new IPlayerCallback.OnStopListener() {
            @Override
            public void onStop() {
                videoView.setHardwareEnabled(false);
                setStatus(STATE_STOPPED);
            }
        });
        videoView.setOnProgressListener(new IPlayerCallback.OnProgressListener() {
            @Override
            public void onPorgress(long cur_pos, long duration) {
                onProgressChanged(cur_pos, duration);
            }
        });
        videoView.setOnpreparedListener(new IPlayerCallback.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Duration is taken once the player is prepared. The progress tick refreshes it
                // later.
                videoDuration = videoView.getDuration();
            }
        });
        videoView.setOnStartListener(new IPlayerCallback.OnStartListener() {
            @Override
            public void onStart() {
                videoView.setHardwareEnabled(true);
                setStatus(STATE_PLAYING);
            }
        });
        query.findView(R.id.app_video_replay_icon).setOnClickListener(clickListener);
        thumbSeekBar = (TwoWaySeekBar) this.rootView.findViewById(R.id.seek_bar_thumb);
        thumbSeekBar.setOnSeekBarChangeListener(seekBarListener);
        sliceSeekBar = (VideoSliceSeekBar) this.rootView.findViewById(R.id.seek_bar);
        sliceSeekBar.setSliceBlocked(true);
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        final GestureDetector gestureDetector = new GestureDetector(activity, new PlayerGestureListener());

        View videoBox = this.rootView.findViewById(R.id.app_video_box);
        videoBox.setClickable(true);
        videoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        videoBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events the detector consumes end here. Otherwise ACTION_UP flushes any pending
                // seek, and false lets the view's own touch handling, including its click
                // listener, run.
                if (gestureDetector.onTouchEvent(event))
                    return true;
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        handleTouchRelease();
                        break;
                }
                return false;
            }
        });
        // Computed once from the display rotation and size at construction.
        portrait = getScreenRotation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        showLoading();
        refreshControls();
    }

    public void setHideDelay(long delayMs) {
        this.hideDelay = delayMs;
    }

    /**
     * The action depends on the state. A stopped player is reloaded, seeked to startPosition and
     * started. A completed one is seeked to startPosition and started. A playing one is paused
     * with the overlay shown. Otherwise playback starts, seeking to startPosition only if the
     * player is before it. The icon is refreshed last to match the outcome.
     */
    private void onReplayClicked() {
        if (status == STATE_STOPPED) {
            query.findView(R.id.app_video_replay).hide();
            videoView.reloadPlayer();
            videoView.seekTo((int) startPosition);
            startPlayback();
        } else if (status == STATE_COMPLETED) {
            query.findView(R.id.app_video_replay).hide();
            videoView.seekTo((int) startPosition);
            startPlayback();
        } else if (videoView.isPlaying()) {
            this.setStatus(STATE_PAUSED);
            query.findView(R.id.app_video_replay).show();
            videoView.pause();
        } else {
            if(videoView.getCurrentPosition()<startPosition)videoView.seekTo((int) startPosition);
            query.findView(R.id.app_video_replay).hide();
            query.findView(R.id.app_video_replay_icon).setImageResource(R.drawable.selector_video_play);
            startPlayback();
        }

        updateReplayIcon();
    }
    /**
     * Completed or idle always shows the play icon. Any other status follows the player's own
     * isPlaying.
     */
    private void updateReplayIcon() {
        if (status == STATE_COMPLETED || status == STATE_IDLE) {
            query.findView(R.id.app_video_replay_icon).setImageResource(R.drawable.selector_video_play);
        } else {
            if (videoView.isPlaying()) {
                query.findView(R.id.app_video_replay_icon).setImageResource(R.drawable.selector_video_pause);
            } else {
                query.findView(R.id.app_video_replay_icon).setImageResource(R.drawable.selector_video_play);
            }
        }
    }

    /**
     * The listener is notified only on a change from hidden to visible. The replay view is shown
     * and the icon refreshed every time.
     */
    public void refreshControls() {
        if (!controlsVisible) {
            controlsVisible = true;
            panelVisibilityListener.onVisibilityChanged(true);
        }
        updateReplayIcon();
        query.findView(R.id.app_video_replay).show();
    }

    /**
     * Sending MSG_SEEK right away, after removing any queued one, makes a pending seek take effect
     * now and only once.
     */
    private void handleTouchRelease() {
        this.gestureMode = -1;
        this.gestureProgress = -1;

        if (this.pendingSeek >= 0) {
            this.handler.removeMessages(MSG_SEEK);
            this.handler.sendEmptyMessage(MSG_SEEK);
        }

        this.handler.removeMessages(MSG_HIDE_TOUCH);
        this.handler.sendEmptyMessageDelayed(MSG_HIDE_TOUCH, 200);
    }


    /**
     * Completed, stopped and error each stop the progress ticks and show the replay view. Only
     * completed and stopped also force the play icon. Preparing and playing only call showLoading.
     */
    private void setStatus(int newStatus) {
        LogUtils.d(TAG, "newStatus:" + newStatus);
        this.status = newStatus;
        if (newStatus == STATE_COMPLETED) {
            this.handler.removeMessages(MSG_PROGRESS);
            showLoading();
            refreshControls();
            query.findView(R.id.app_video_replay).show();
            query.findView(R.id.app_video_replay_icon).setImageResource(R.drawable.selector_video_play);
        } else if (newStatus == STATE_STOPPED) {
            this.handler.removeMessages(MSG_PROGRESS);
            showLoading();
            refreshControls();
            query.findView(R.id.app_video_replay).show();
            query.findView(R.id.app_video_replay_icon).setImageResource(R.drawable.selector_video_play);
        } else if (newStatus == STATE_ERROR) {
            this.handler.removeMessages(MSG_PROGRESS);
            showLoading();
            refreshControls();
            query.findView(R.id.app_video_replay).show();
        } else if (newStatus == STATE_PREPARING) {
            showLoading();
        } else if (newStatus == STATE_PLAYING) {
            showLoading();
        }
    }
    /**
     * Posted to the handler so the sizing runs on the main thread after the current callback
     * returns. The screen's short or long side is used as the fixed dimension, and applySize
     * derives the other from the video's aspect ratio.
     */
    private void updateVideoSize(final boolean fillScreen) {
        if (videoView != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int h = activity.getResources().getDisplayMetrics().heightPixels;
                    int w = activity.getResources().getDisplayMetrics().widthPixels;
                    // A rotation of 90 or 270 keeps the view's stored height/width order. Any
                    // other value, including 0, takes the opposite pairing.
                    final int videoHeight = videoRotation == 90 || videoRotation == 270 ? videoView.mVideoHeight : videoView.mVideoWidth;
                    final int videoWidth = videoRotation == 90 || videoRotation == 270 ? videoView.mVideoWidth : videoView.mVideoHeight;
                    if (fillScreen) {
                        // For example, fillScreen on a 1080×1920 screen with a 1920×1080 video at
                        // rotation 0 compares 1920/1080 ≈ 1.78 with 0.5625. That passes, so the
                        // width is set to 1080, and applySize derives the height as 1080*1080/1920
                        // = 607. Unknown (zero) sizes fall to the else branch.
                        if (videoHeight > 0 && videoWidth > 0 && (float) videoHeight / videoWidth >= (float) w / h) {
                            query.findView(R.id.video_view).setWidth(Math.min(h, w), false,videoHeight, videoWidth);
                        } else {
                            query.findView(R.id.video_view).setHeight(Math.max(h, w), false, videoHeight, videoWidth);
                        }
                    } else {
                        // When not filling the screen, the comparison is reversed, so the short
                        // side is used as the height only when the video is relatively narrow.
                        if (videoHeight > 0 && videoWidth > 0 && (float) videoHeight / videoWidth <= (float) w / h) {
                            query.findView(R.id.video_view).setHeight(Math.min(h, w), false, videoHeight, videoWidth);
                        } else {
                            query.findView(R.id.video_view).setWidth(Math.max(h, w), false, videoHeight, videoWidth);
                        }
                    }
                }
            });
        }
    }

    private void onProgressChanged(long pos, long duration) {
    }

    /**
     * Hides the loading view and reports the panel as not visible to the listener.
     */
    private void showLoading() {
        query.findView(R.id.app_video_loading).hide();
        panelVisibilityListener.onVisibilityChanged(false);
    }

    /**
     * 暂停视频播放
     */
    public void pausePlayback() {
        // The player is paused and its position saved only in STATE_PLAYING. The slice bar,
        // controls and tick cancellation are updated in every case.
        if (status == STATE_PLAYING) {
            this.videoView.pause();
            this.savedPosition = videoView.getCurrentPosition();
        }
        sliceSeekBar.setPlaying(false);
        sliceSeekBar.invalidate();
        refreshControls();
        handler.removeMessages(MSG_PROGRESS);
    }

    /**
     * 继续播放视频
     */
    public void resumePlayback() {
        // Acts only when a positive estimated position exists. After 200 ms it seeks to
        // playbackPosition if a paused position was saved. It does not start playback itself.
        if (videoView != null && playbackPosition > 0) {
            videoView.refreshRender();
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (savedPosition > 0)
                        videoView.seekTo(playbackPosition);
                }
            }, 200);
        }
        refreshControls();
    }

    /**
     * 重置播放进度
     */
    public void resetToStart() {
        // Seeks before pausing so the paused frame is the start of the range. It also stops the
        // ticks that would otherwise keep moving the playhead.
        videoView.seekTo((int) startPosition);
        videoView.pause();
        refreshControls();
        handler.removeMessages(MSG_PROGRESS);
        sliceSeekBar.setPlaying(false);
        sliceSeekBar.invalidate();
    }

    /**
     * 开始当前视频播放
     */
    private void startPlayback() {
        // playStartTime is taken right after start and a tick is sent at once. The tick's estimate
        // assumes the player is at startPosition at this moment. The overlay is hidden with
        // setControlPanelHidden(true), which always hides.
        if (videoView != null) {
            videoView.refreshRender();
            videoView.start();
            playStartTime = System.currentTimeMillis();
            handler.sendEmptyMessage(MSG_PROGRESS);
            query.findView(R.id.img_first_frame).hide();
            AnalysisClickAgent.onEvent(activity, new AnalysisClickAgent.Param(
                            "cjsp-bf"));
            setControlPanelHidden(true);
        }
    }

    /**
     * 返回当前播放控件的状态
     */
    public int getStatus() {
        return status;
    }


    /**
     * 停止并释放播放controller
     */
    public void release() {
        // Drops every queued message and runnable on the handler first, so no tick or reload runs
        // against the reset player.
        handler.removeCallbacksAndMessages(null);
        videoView.resetPlayer();
        System.gc();
    }

    /**
     * 播放视频
     *
     * @param url
     */
    public void play(String url) {
        // Only a non-empty URL is remembered, but setVideoPath receives the argument as given.
        if (!StringUtil.isEmptyOrNull(url)) {
            videoUrl = url;
        }
        videoView.setVideoPath(url);
        refreshControls();
    }

    /**
     * Shows the url-empty toast when no URL has been stored.
     */
    public void playOrToast() {
        if (StringUtil.isEmptyOrNull(videoUrl)) {
            Toast.makeText(activity,R.string.giraffe_player_url_empty,Toast.LENGTH_SHORT).show();
        } else {
            play(videoUrl);
        }
    }
    public void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * 获取屏幕方向
     *
     * @return {@link ActivityInfo} 中的屏幕方向常量
     */
    private int getScreenRotation() {
        // Works out the natural orientation from rotation and size. Rotation 0/180 on a tall
        // display, or 90/270 on a wide one, means a portrait-natural device (first switch).
        // Anything else uses the landscape-natural mapping. For example, a wide display at
        // rotation 0 yields SCREEN_ORIENTATION_LANDSCAPE.
        final int orientation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        final int height = dm.heightPixels;
        int orientationType;
        if (((orientation == Surface.ROTATION_0
                || orientation == Surface.ROTATION_180) && height > width)
                || ((orientation == Surface.ROTATION_90
                || orientation == Surface.ROTATION_270) && width > height)) {
            switch (orientation) {
                case Surface.ROTATION_0:
                    orientationType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientationType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientationType =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientationType =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientationType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (orientation) {
                case Surface.ROTATION_0:
                    orientationType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientationType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientationType =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientationType =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientationType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }
        return orientationType;
    }

    /**
     * 读取当前播放位置并记录视频时长
     *
     * @return 返回播放位置
     */
    private long updateProgress() {
        // Reads the player's position and duration and stores the duration in videoDuration. In
        // STATE_COMPLETED the returned position is forced to the full duration.
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        LogUtils.d(TAG, "position:"+position+";duration:"+duration);
        if (status == STATE_COMPLETED) {
            position = duration;
        }
        if (duration > 0L) {
            long pos = 1000L * position / duration;
        }
        int percent = videoView.getBufferPercentage();
        videoDuration = duration;
        return position;
    }

    /**
     * true always hides. false hides only while controls are marked visible, so repeated calls do
     * not notify the listener again.
     */
    public void setControlPanelHidden(boolean hidden) {
        if (hidden || controlsVisible) {
            controlsVisible = false;
            this.panelVisibilityListener.onVisibilityChanged(false);
            query.findView(R.id.app_video_replay).hide();
        }
    }

    /**
     * 当前播放状态
     *
     * @return true时视频播放中，false相反
     */
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * 播放时移
     *
     * @param position
     */
    public VideoCropPlayManager seekTo(int position) {
        // While idle or preparing the seek is dropped, although callers such as onRangeChanged
        // have already updated their stored positions. Returns this for chaining.
        if (!(status == STATE_PREPARING || status == STATE_IDLE)) {
            videoView.seekTo(position);
        }
        return this;
    }

    /**
     * val is not read. It restarts the progress ticks and flushes any pending seek through
     * handleTouchRelease.
     */
    public VideoCropPlayManager onScrollProgress(float val) {
        this.handler.sendEmptyMessage(MSG_PROGRESS);
        handleTouchRelease();
        return this;
    }

    /**
     * 获取当前播放视频的时长
     */
    public int getDuration() {
        return this.videoView.getDuration();
    }

    public VideoCropPlayManager setOnErrorListener(OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
        return this;
    }

    public VideoCropPlayManager setOnCompletionListener(Runnable completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    /**
     * 播放信息监听
     *
     * @param infoListener
     */
    public VideoCropPlayManager setOnInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
        return this;
    }

    public VideoCropPlayManager setOnPanelVisibilityListener(OnControlPanelVisibilityChangeListener listener) {
        this.panelVisibilityListener = listener;
        return this;
    }

    /**
     * Same effect as setOnPanelVisibilityListener.
     */
    public VideoCropPlayManager setPanelVisibilityListener(OnControlPanelVisibilityChangeListener listener) {
        this.panelVisibilityListener = listener;
        return this;
    }

    public interface OnErrorListener {
         void onError(int err);
    }
    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }
    public interface OnControlPanelVisibilityChangeListener {
        /**
         * @param visible 控制面板的可视状态
         */
        void onVisibilityChanged(boolean visible);
    }

    /**
     * 将秒数转换为mm:ss
     *
     * @param second 秒
     */
    public static String formatTime(long second) {
        // Returns "00:00" for zero or negative input. Otherwise it pads each part to two digits
        // without wrapping at 60. For example, 3725 gives hour "62" and min "5", producing
        // "62:05".
        String strTemp = "00:00";
        if (second > 0) {
            StringBuffer sb = new StringBuffer();
            String min = (second / 1 % 60) + "";
            String hour = (second / 60) + "";
            if (hour.length() < 2) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
            if (min.length() < 2) {
                sb.append("0").append(min);
            } else {
                sb.append(min);
            }
            strTemp = sb.toString();
            if (strTemp == null || strTemp.length() == 0) {
                strTemp = "00:00";
            }
        }
        return strTemp;
    }

    /**
     * Thumb SeekBar
     */
    public TwoWaySeekBar getThumbSeekBar() {
        return thumbSeekBar;
    }

    /**
     * Video Seekbar Progress
     */
    public VideoSliceSeekBar getSliceSeekBar() {
        return sliceSeekBar;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    /**
     * Unlike setEndPosition, this does not recompute selectionDuration, so set the start before
     * the end.
     */
    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
        selectionDuration = endPosition-startPosition;
    }

    /** Shortest selection in milliseconds. */
    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    /**
     * Milliseconds spanned by the thumb bar. It must be non-zero for the progress fraction in the
     * tick to be finite.
     */
    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public boolean isSeeking() {
        return seeking;
    }

    /**
     * Same preparation as onStartTrackingTouch, except that seeking is left unchanged.
     */
    public void beginSeek() {
        handler.removeMessages(MSG_PROGRESS);
        sliceSeekBar.setPlaying(false);
        sliceSeekBar.invalidate();
        wasPlayingBeforeSeek = videoView.getCurrentState() == 3;
        pausePlayback();
    }

    /**
     * Does nothing until the high thumb is above zero. For example, totalDuration 30000, low 10,
     * high 50 and offset 5000 give start 8000 and end 20000.
     */
    public void applySelectionRange(long offset) {
        if(thumbSeekBar.getProgressHigh()>0) {
            selectionOffset = offset;
            startPosition = (long) (totalDuration * thumbSeekBar.getProgressLow() / 100d) + selectionOffset;
            endPosition = (long) (totalDuration * thumbSeekBar.getProgressHigh() / 100d) + selectionOffset;
            // Calls the view directly, so unlike seekTo this seek is sent whatever the status.
            videoView.seekTo((int) startPosition);
            seeking = true;
        }
    }

    /**
     * Starts again only when beginSeek or a drag recorded that playback was running.
     */
    public void resumeIfWasPlaying() {
        if (wasPlayingBeforeSeek) {
            startPlayback();
        }
    }

    /**
     * Chainable view helper. findView stores the view, and the later calls act on it or do nothing
     * if it was not found. setImageResource and setText also skip views of the wrong type.
     */
    class Query {
        private View view;
        private final Activity activity;
        public Query(Activity activity) {
            this.activity = activity;
        }
        public Query findView(int resId) {
            this.view = rootView.findViewById(resId);
            return this;
        }
        public Query setImageResource(int resId) {
            if (this.view instanceof ImageView) {
                ((ImageView) this.view).setImageResource(resId);
            }
            return this;
        }

        public Query show() {
            if (view != null) view.setVisibility(View.VISIBLE);
            return this;
        }
        public Query hide() {
            if (view != null) view.setVisibility(View.GONE);
            return this;
        }
        public Query startAnimation(Animation animation) {
            if (view != null) view.startAnimation(animation);
            return this;
        }
        public Query invisible() {
            if (view != null) view.setVisibility(View.INVISIBLE);
            return this;
        }
        public Query setOnClickListener(View.OnClickListener listener) {
            if (view != null) view.setOnClickListener(listener);
            return this;
        }
        public Query setText(CharSequence text) {
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }
        public Query setVisibility(int visibility) {
            if (view != null)
                view.setVisibility(visibility);
            return this;
        }

        /**
         * Sets one dimension to value and, when both video sizes are positive, derives the other
         * with integer math to keep the video's aspect ratio.
         */
        private void applySize(boolean asWidth,int value,boolean isDP,int videoWidth,int videoHeihgt) {
            if (view == null) return;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only positive values are converted from dp, so negative layout constants such as
            // MATCH_PARENT pass through unchanged.
            if (value > 0 && isDP) value = DeviceUtils.dip2px(activity, value);
            if (asWidth) {
                params.width = value;
                if (videoView != null) {
                    if (videoWidth > 0 && videoHeihgt > 0) {
                        params.height = value * videoHeihgt / videoWidth;
                    }
                }
            } else {
                params.height = value;
                if (videoView != null) {
                    if (videoWidth > 0 && videoHeihgt > 0) {
                        params.width = value * videoWidth / videoHeihgt;
                    }
                }
            }
            view.setLayoutParams(params);
        }
        public void setHeight(int value, boolean isDP,int videoWidth,int videoHeihgt) {
            applySize(false, value, isDP, videoWidth, videoHeihgt);
        }
        public void setWidth(int value, boolean isDP,int videoWidth,int videoHeihgt) {
            applySize(true, value, isDP, videoWidth, videoHeihgt);
        }
        /**
         * The cast truncates. For example, 1.5 dp at density 3 gives 4.5, returned as 4.
         */
        public int dpToPx(Context context, float dp) {
            Resources r = context.getResources();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        }
        public float pxToDp(Context context, float px) {
            Resources r = context.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();
            // Divides by the density scale. For example, 480 dpi gives 3, so 300 px becomes 100
            // dp.
            return px / (metrics.densityDpi / 160f);
        }
    }
}
