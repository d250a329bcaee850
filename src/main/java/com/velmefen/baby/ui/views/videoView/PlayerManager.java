/*
 * Wires a video player view to its on-screen controls. It handles the title and bottom bars, the
 * seek bar, play, replay and fullscreen buttons, swipe gestures for seeking, volume and
 * brightness, orientation changes and mobile-data prompts. The constructor finds every view by id
 * in the activity, registers the player callbacks and builds the gesture and orientation
 * listeners. Those callbacks drive setStatus, which is the central switch for spinner, replay and
 * listener updates. A main-looper Handler serialises the timed work: progress refresh every 100
 * ms, auto-hide of controls, deferred seeks and hiding of gesture overlays. Visibility, gesture
 * start values and the pending seek are shared fields, read and reset across these paths.
 */
package com.velmefen.baby.ui.views.videoView;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.timeaxis.moment.detail.EventVideoPreviewActivity;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器 UI 管理类
 */
public class PlayerManager {
    /**
     * Log tag used for every LogUtils call in this class.
     */
    public static final String TAG = "PlayerManager";
    /**
     * Milliseconds the controls stay up after a tap or a play action before a HIDE_CONTROL message
     * hides them.
     */
    public static final int DEFAULT_HIDE_DELAY = 3000;
    private final Activity activity;
    /**
     * Maximum STREAM_MUSIC volume, read once in the constructor; adjustVolume scales swipe
     * fractions against it and clamps to it.
     */
    private final int MAX_VOLUME;
    protected final VideoPlayerView playerView;
    protected final SeekBar seekBar;
    protected final AudioManager audioManager;
    public static final String ASPECT_FIT_PARENT = "fitParent";
    public static final String ASPECT_FILL_PARENT = "fillParent";
    public static final String ASPECT_WRAP_CONTENT = "wrapContent";
    public static final String ASPECT_FIT_XY = "fitXY";
    public static final String ASPECT_16_9 = "16:9";
    public static final String ASPECT_4_3 = "4:3";
    /**
     * When true, the fullscreen button backs out of the activity instead of rotating, showControls
     * leaves that button alone, and applyLayoutForOrientation skips resizing the video view.
     */
    private boolean isFullScreen;
    /**
     * Holds one of the STATUS_ or STATE_ values and is written only through setStatus. These
     * status numbers overlap the Handler message codes, but the two sets are never compared with
     * each other.
     */
    protected int currentStatus = 0;
    public static final int STATE_IDLE = 0;
    public static final int STATE_STOPPED = 6;
    private RelativeLayout titleBar;
    private boolean showLeftButton = true;
    private boolean showRightButton = true;
    /**
     * One listener shared by the play, fullscreen, replay and keep-play buttons, dispatched on the
     * clicked view id.
     */
    private final View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.app_video_fullscreen) {
                if (isFullScreen) {
                    // In fullscreen mode the fullscreen button acts like Back, so leaving
                    // fullscreen is up to the activity's back handling.
                    activity.onBackPressed();
                } else {
                    toggleFullScreen();
                }
            } else if (v.getId() == R.id.app_video_play) {
                togglePlayPause();
                showControls(3000);
                showReplayView();
            } else if (v.getId() == R.id.app_video_replay_icon) {
                togglePlayPause();
                showControls(3000);
            } else if (v.getId() == R.id.ivLeft) {
                // The left button closes the activity when already fullscreen or portrait; in
                // landscape it first forces portrait, so a second press is needed to leave.
                if (isFullScreen || isPortrait) {
                    activity.finish();
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (v.getId() == R.id.txt_keep_play) {
                // allowMobilePlay marks mobile-data playback as accepted. After this, onPrepared,
                // onStart and buffering no longer call pauseFetch.
                VideoPlayerView.allowMobilePlay = true;
                // Clears the mobile-data prompt before fetching resumes, so the spinner and hint
                // do not stay over a playing video.
                hideLoading();
                hideNetworkHint();
                resumeFetch();
                startPlayer();
            }
        }
    };
    /**
     * Both bottom-bar animators stay null until the first layout pass of the bottom box measures
     * its height.
     */
    ObjectAnimator bottomHideAnimator;
    ObjectAnimator bottomShowAnimator;
    /**
     * Starts true because the controls are laid out visible; showControls only runs the show
     * animations when this is false.
     */
    protected boolean controlsVisible = true;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_COMPLETED = 4;
    /**
     * Handler message codes are REFRESH_PROGRESS 1, HIDE_CONTROL 2, MSG_SEEK 3,
     * HIDE_GESTURE_LAYOUT 4 and MSG_RELOAD 5, each handled in uiHandler.
     */
    public static final int MSG_RELOAD = 5;
    public static final int HIDE_GESTURE_LAYOUT = 4;
    /**
     * -1 means no start brightness has been captured for the current swipe; adjustBrightness fills
     * it on first use and hideGestureOverlays resets it.
     */
    private float startBrightness = -1.0f;
    /**
     * -1 means no start volume has been captured for the current swipe, the same as
     * startBrightness.
     */
    private int startVolume = -1;
    private int screenWidth;
    /**
     * Target of a swipe seek in milliseconds, or -1 when none is pending; MSG_SEEK applies it and
     * resets it to -1.
     */
    private long pendingSeekPosition = -1L;
    /**
     * Wall-clock millis of the last onPause, cleared to 0 by onResume.
     */
    private long pauseTimestamp;
    protected boolean wasPlayingBeforePause;
    private long idleTimeout = 5000L;
    ObjectAnimator titleHideAnimator;
    ObjectAnimator titleShowAnimator;
    /**
     * Fluent helper that looks up one view by id and then acts on that view, skipping each action
     * when the id is not found.
     */
    protected Query viewQuery;
    protected String videoUrl;
    /**
     * Re-enabled by each applyLayoutForOrientation call outside fullscreen, and it disables itself
     * once the device pose matches the layout.
     */
    private OrientationEventListener orientationListener;
    /**
     * True only when the layout is plain portrait; it is set from getOrientationType at
     * construction and from each configuration change.
     */
    private boolean isPortrait;
    /**
     * Total length in ms as last read from the player; the seek bar maps its 0..1000 progress onto
     * this value.
     */
    protected long duration;
    private final int videoBoxHeight;
    PlayStatusChangeListener statusListener;
    /**
     * When true, dragging the seek bar seeks live on each progress change; when false, one seek is
     * made on release.
     */
    protected boolean canSeek;
    /**
     * True while the seek bar thumb is held; it stops the progress refresh loop and makes
     * updateProgress leave the views untouched.
     */
    protected boolean isDragging;
    /**
     * Player position in ms saved by onPause and restored by a delayed seek in onResume when it is
     * greater than zero.
     */
    private int savedPosition;
    /**
     * Rotation in degrees taken from MEDIA_INFO_VIDEO_ROTATION_CHANGED; 90 and 270 swap the
     * video's width and height when it is laid out.
     */
    private int videoRotation;
    private String action;

    public void setIdleTimeout(long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public void setTitle(CharSequence text) {
        viewQuery.selectView(R.id.tvTitle).setText(text);
    }

    /**
     * Chooses the action from the current status first and only then from isPlaying, so stopped
     * and completed videos restart from 0 even though neither is playing.
     */
    protected void togglePlayPause() {
        // A stopped player must be reloaded before seeking; a completed one only needs a seek back
        // to 0.
        if (currentStatus == STATE_STOPPED) {
            hideReplayView();
            playerView.reloadPlayer();
            playerView.seekTo(0);
            startPlayer();
            showControls(DEFAULT_HIDE_DELAY);
        } else if (currentStatus == STATUS_COMPLETED) {
            hideReplayView();
            playerView.seekTo(0);
            startPlayer();
            showControls(DEFAULT_HIDE_DELAY);
        } else if (playerView.isPlaying()) {
            setStatus(STATUS_PAUSED);
            showReplayView();
            playerView.pause();
        } else {
            hideReplayView();
            viewQuery.selectView(R.id.app_video_replay_icon).setIconResource(R.drawable.selector_video_play);
            startPlayer();
        }
        // Runs after every branch so both play icons reflect the new player state.
        updatePlayButtons();

    }

    /**
     * Sets the small play button from isPlaying alone. The large replay icon shows "play" when
     * completed or idle and otherwise follows isPlaying.
     */
    protected void updatePlayButtons() {
        if (playerView.isPlaying()) {
            viewQuery.selectView(R.id.app_video_play).setIconResource(R.drawable.apk_ic_move_stops);
        } else {
            viewQuery.selectView(R.id.app_video_play).setIconResource(R.drawable.apk_ic_move_plays);
        }

        if (currentStatus == STATUS_COMPLETED || currentStatus == STATE_IDLE) {
            viewQuery.selectView(R.id.app_video_replay_icon).setIconResource(R.drawable.selector_video_play);
        } else {
            if (playerView.isPlaying()) {
                viewQuery.selectView(R.id.app_video_replay_icon).setIconResource(R.drawable.selector_video_pause);
            } else {
                viewQuery.selectView(R.id.app_video_replay_icon).setIconResource(R.drawable.selector_video_play);
            }
        }

    }

    //显示播放控件,delay:多少毫秒后隐藏播放控件
    public void showControls(int millis) {
        LogUtils.log(TAG, "show" + millis);
        // The bars are animated in only on a hidden-to-visible change; a call while already
        // visible just refreshes icons and restarts the hide timer.
        if (!controlsVisible) {
            animateTitleBar(true);
            animateBottomBar(true);
            if (!isFullScreen) {
                viewQuery.selectView(R.id.app_video_fullscreen).show();
            }
            controlsVisible = true;
            controlPanelListener.onVisibilityChanged(true);
        }
        updatePlayButtons();
        // Starts the 100 ms progress loop in refreshProgress, which keeps re-posting itself while
        // controls are visible and no drag is in progress.
        uiHandler.sendEmptyMessage(REFRESH_PROGRESS);
        // Clearing any queued hide first makes each call restart the countdown. A millis of 0
        // leaves no hide queued, so the controls stay up, as setStatus and onPause need for
        // terminal and paused states.
        uiHandler.removeMessages(HIDE_CONTROL);
        LogUtils.log(TAG, "sendMessageDelayed" + millis);
        if (millis != 0)
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(HIDE_CONTROL), millis);
    }

    protected void showReplayView() {
        viewQuery.selectView(R.id.app_video_replay).show();
    }

    protected void hideReplayView() {
        viewQuery.selectView(R.id.app_video_replay).hide();
    }

    protected void animateTitleBar(boolean playerShow) {
        if (playerShow) {
            titleShowAnimator.start();
        } else {
            titleHideAnimator.start();
        }
    }

    protected void animateBottomBar(boolean showBottomControl) {
        LogUtils.log(TAG, "showBottomControl" + showBottomControl);
        if (showBottomControl) {
            bottomShowAnimator.start();
        } else {
            bottomHideAnimator.start();
        }
    }

    /**
     * Converts per-mille seek bar progress into ms. For example, with duration 120000 and progress
     * 250, newPosition is 30000 and the time label reads "00:30". When canSeek is set it also
     * seeks on every drag step.
     */
    protected void updateSeekPreview(boolean fromUser, int progress) {
        if (fromUser) {
            int newPosition = (int) (duration * progress * 1.0 / 1000);
            String time = formatTime(newPosition);
            if (canSeek) {
                /**这种是拖动的时候就刷新时间**/
                playerView.seekTo(newPosition);
            }
            viewQuery.selectView(R.id.app_video_currentTime).setText(time);
        }
    }

    /**
     * Completes a seek bar drag. Without live seeking it seeks once to the released position, then
     * unmutes the stream muted by onStartTrackingTouch, clears isDragging and resumes playback.
     */
    protected void finishSeek() {
        if (!canSeek) {
            int progress = (int) (duration * seekBar.getProgress() * 1.0 / 1000);
            playerView.seekTo(progress);
        }
        showControls(DEFAULT_HIDE_DELAY);
        showReplayView();
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        isDragging = false;
        startPlayer();
    }

    /**
     * Refreshes the time labels and seek bar, and re-posts itself 100 ms later only while controls
     * are shown and no drag is active, so the loop stops when the controls are hidden.
     */
    protected void refreshProgress(Message msg) {
        updateProgress();
        if (!isDragging && controlsVisible) {
            msg = uiHandler.obtainMessage(REFRESH_PROGRESS);
            uiHandler.sendMessageDelayed(msg, 100);
            updatePlayButtons();
        }
    }

    /**
     * Ends a swipe gesture. It clears the captured volume and brightness so the next swipe starts
     * fresh, applies any pending seek at once through MSG_SEEK, and hides the volume, brightness
     * and seek overlays 200 ms later.
     */
    private void hideGestureOverlays() {
        startVolume = -1;
        startBrightness = -1f;
        if (pendingSeekPosition >= 0) {
            uiHandler.removeMessages(MSG_SEEK);
            uiHandler.sendEmptyMessage(MSG_SEEK);
        }
        uiHandler.removeMessages(HIDE_GESTURE_LAYOUT);
        uiHandler.sendEmptyMessageDelayed(HIDE_GESTURE_LAYOUT, 200);
    }

    /**
     * Stores the status and updates the UI for it. The three terminal states (completed, stopped,
     * error) stop the progress loop and pin the controls open with showControls(0). Each state
     * also notifies statusListener when one is set.
     */
    protected void setStatus(int newStatus) {
        LogUtils.log(TAG, "newStatus:" + newStatus);
        currentStatus = newStatus;
        if (newStatus == STATUS_COMPLETED) {
            uiHandler.removeMessages(REFRESH_PROGRESS);
            hideLoading();
            showControls(0);
            showReplayView();
            viewQuery.selectView(R.id.app_video_replay_icon).setIconResource(R.drawable.selector_video_replay);
            if (statusListener != null) {
                statusListener.onPlaybackCompleted();
            }

        } else if (newStatus == STATE_STOPPED) {
            uiHandler.removeMessages(REFRESH_PROGRESS);
            showControls(0);
            showReplayView();
            viewQuery.selectView(R.id.app_video_replay_icon).setIconResource(R.drawable.selector_video_replay);
            if (statusListener != null) {
                statusListener.onPlaybackStopped();
            }
        } else if (newStatus == STATUS_ERROR) {
            uiHandler.removeMessages(REFRESH_PROGRESS);
            hideLoading();
            showControls(0);
            showReplayView();
            if (statusListener != null) {
                statusListener.onPlaybackError();
            }

        } else if (newStatus == STATUS_LOADING) {
            // Hides then shows the loading view, so the spinner ends up visible even though
            // hideLoading also tells the panel listener "not visible".
            hideLoading();
            viewQuery.selectView(R.id.app_video_loading).show();
            if (statusListener != null) {
                statusListener.onBufferingStarted();
            }
        } else if (newStatus == STATUS_PLAYING) {
            hideLoading();
            if (statusListener != null) {
                statusListener.onPlaybackResumed();
            }
        }
    }

    private void onPlayProgress(long currentPos, long duration) {
    }

    /**
     * Besides hiding the spinner, this notifies controlPanelListener with false on every call.
     */
    private void hideLoading() {
        viewQuery.selectView(R.id.app_video_loading).hide();
        controlPanelListener.onVisibilityChanged(false);
    }

    /**
     * Records whether the player was actually playing, and where, so onResume can restore both.
     * Controls are pinned visible with the replay view while in the background, and the progress
     * loop is stopped.
     */
    public void onPause() {
        pauseTimestamp = System.currentTimeMillis();
        // 3: the player view's playing state
        wasPlayingBeforePause = (playerView.getCurrentState() == 3);
        savedPosition = playerView.getCurrentPosition();
        if (currentStatus == STATUS_PLAYING || currentStatus == STATUS_LOADING || currentStatus == STATUS_PAUSED) {

            playerView.pause();
        }
        showControls(0);
        showReplayView();
        uiHandler.removeMessages(REFRESH_PROGRESS);
    }

    /**
     * Restarts only if playback was running at pause time.
     */
    public void onResume() {
        pauseTimestamp = 0;
        if (wasPlayingBeforePause) {
            startPlayer();
        }
        // After two render refreshes, the restore seek is posted 200 ms later on the player view,
        // so it runs after those calls return rather than inside them.
        if (savedPosition > 0) {
            playerView.refreshRender();
            playerView.refreshRender();
            playerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerView.seekTo(savedPosition);
                }
            }, 200);

        }
        showControls(DEFAULT_HIDE_DELAY);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * Caches whether the new configuration is portrait, then re-fits the video and the title-bar
     * buttons to it.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        applyLayoutForOrientation(isPortrait);
    }

    /**
     * Resizes the video view to the screen inside a posted Runnable, so it runs on the main looper
     * after the current message. Title-bar visibility is applied right away.
     */
    private void applyLayoutForOrientation(final boolean portrait) {
        if (playerView != null && !isFullScreen) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    setActionBarHidden(!portrait);
                    // The variable named w holds the display height and h holds the width. So h /
                    // w is the screen's width-to-height ratio, which is compared with the video's
                    // ratio.
                    int w = activity.getResources().getDisplayMetrics().heightPixels;
                    int h = activity.getResources().getDisplayMetrics().widthPixels;

                    int videoW;
                    int videoH;
                    // For a video rotated by 90 or 270, the stored width and height are swapped so
                    // the ratio matches what is shown on screen.
                    if (videoRotation == 90 || videoRotation == 270) {
                        videoW = playerView.mVideoHeight;
                    } else {
                        videoW = playerView.mVideoWidth;
                    }
                    if (videoRotation == 90 || videoRotation == 270) {
                        videoH = playerView.mVideoWidth;
                    } else {
                        videoH = playerView.mVideoHeight;
                    }
                    // Portrait example: screen 1080x1920 gives h / w of 0.5625. A 1920x1080 video
                    // (ratio 1.78) is sized by width 1080, giving height 607. A 480x1280 video
                    // (ratio 0.375) is sized by height 1920, giving width 720.
                    if (portrait) {
                        if (playerView.mVideoWidth > 0 && playerView.mVideoHeight > 0
                                && (float) videoW / (float) videoH >= (float) h / (float) w) {
                            viewQuery.selectView(R.id.video_view).resizeByWidth(Math.min(w, h), false, videoW, videoH);
                        } else {
                            viewQuery.selectView(R.id.video_view).resizeByHeight(Math.max(w, h), false, videoW, videoH);
                        }
                    } else {
                        // Landscape example: screen 1920x1080 gives h / w of 1.78. A 1280x720
                        // video is sized by height 1080, giving width 1920. A 2400x1000 video is
                        // sized by width 1920, giving height 800. With an unknown size of 0, only
                        // the chosen side is set.
                        if (playerView.mVideoWidth > 0 && playerView.mVideoHeight > 0
                                && (float) videoW / (float) videoH <= (float) h / (float) w) {
                            viewQuery.selectView(R.id.video_view).resizeByHeight(Math.min(w, h), false, videoW, videoH);
                        } else {
                            viewQuery.selectView(R.id.video_view).resizeByWidth(Math.max(w, h), false, videoW, videoH);
                        }
                    }
                    updateFullscreenIcon();

                }
            });
            // Turns sensor tracking back on so that a later physical rotation can hand orientation
            // control back to the sensor.
            orientationListener.enable();
        }
        // In landscape the left button keeps its current visibility, while the title and right
        // button are hidden. Portrait shows them again, subject to the show flags.
        if (portrait) {
            viewQuery.selectView(R.id.tvTitle).show();
            if (showLeftButton) {
                viewQuery.selectView(R.id.ivLeft).show();
            }
            if (showRightButton) {
                viewQuery.selectView(R.id.ivRight).show();
            }

        } else {
            viewQuery.selectView(R.id.tvTitle).hide();
            viewQuery.selectView(R.id.ivRight).hide();

        }

    }

    /**
     * Hides or shows the support action bar when the activity has one, and always applies the
     * matching window fullscreen flags.
     */
    private void setActionBarHidden(boolean hidden) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                if (hidden) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }
        setWindowFullScreenFlag(hidden);
    }

    /**
     * FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend past
     * the screen decorations. Both are added together and cleared together.
     */
    private void setWindowFullScreenFlag(boolean hidden) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (hidden) {
                lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(lp);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(lp);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

        }
    }

    /**
     * Queued messages are removed (a null token removes all of them) before the player is reset,
     * so no refresh or deferred seek reaches a reset player.
     */
    public void release() {
        orientationListener.disable();
        uiHandler.removeCallbacksAndMessages(null);
        playerView.resetPlayer();
        System.gc();
    }

    /**
     * Bound to the main looper, so every message runs on the UI thread whichever thread posted it.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.log(TAG, "handleMessage" + msg.what);

            switch (msg.what) {
                case PlayerManager.REFRESH_PROGRESS:
                    refreshProgress(msg);
                    break;
                case PlayerManager.HIDE_CONTROL:
                    hideControls(false);
                    break;
                case PlayerManager.MSG_RELOAD:
                    loadVideo(videoUrl);
                    break;
                // Applies a swipe seek once and clears it, so a repeated MSG_SEEK with nothing
                // pending does nothing.
                case PlayerManager.MSG_SEEK:
                    if (pendingSeekPosition >= 0) {
                        playerView.seekTo((int) pendingSeekPosition);
                        pendingSeekPosition = -1;
                    }
                    break;
                case PlayerManager.HIDE_GESTURE_LAYOUT:
                    viewQuery.selectView(R.id.app_video_volume_box).hide();
                    viewQuery.selectView(R.id.app_video_brightness_box).hide();
                    viewQuery.selectView(R.id.app_video_fastForward_box).hide();
                    break;
                default:
                    break;
            }
        }
    };

    private void hideNetworkHint() {
        viewQuery.selectView(R.id.app_video_status).hide();
        viewQuery.selectView(R.id.txt_keep_play).hide();
    }

    private void showErrorMessage(String message) {
        viewQuery.selectView(R.id.app_video_status).show();
        viewQuery.selectView(R.id.app_video_status_text).setText(message);
    }

    /**
     * 载入视频
     */
    public void loadVideo(String url) {
        // An empty url does not overwrite the stored one, but it is still passed to setVideoPath.
        if (!StringUtil.isEmpty(url)) {
            this.videoUrl = url;
        }
        viewQuery.selectView(R.id.app_video_loading).show();
        playerView.setVideoPath(url);
        startPlayer();
    }

    /**
     * 提供外部调用手动开始播放
     */
    public void startPlayback() {
        // Shows a toast instead of loading when no url has been set through setVideoUrl or
        // loadVideo.
        if (StringUtil.isEmpty(this.videoUrl)) {
            Toast.makeText(activity, R.string.giraffe_player_url_empty, Toast.LENGTH_SHORT).show();
        } else {
            loadVideo(videoUrl);
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Truncates to whole seconds and adds an hours field only when it is non-zero. For example,
     * 3725000 ms gives "01:02:05" and 65000 ms gives "01:05".
     */
    protected String formatTime(long whole) {
        int totalSeconds = (int) (whole / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    public static final int REFRESH_PROGRESS = 1;
    public static final int HIDE_CONTROL = 2;
    public static final int MSG_SEEK = 3;

    /**
     * Lookup table for getOrientationType, which reads indexes 0, 1, 3 and 4 only, so the two
     * sensor entries are never returned.
     */
    private static final int[] ORIENTATIONS = {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT};

    /**
     * Maps the display rotation (0 to 3 for 0, 90, 180 and 270 degrees) to a requested-orientation
     * constant, using the current metrics to tell natural-portrait devices from natural-landscape
     * ones.
     */
    private int getOrientationType() {
        int orientation = 0, rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // This branch covers devices whose natural orientation is portrait. For example, rotation
        // 1 with width 1920 greater than height 1080 yields LANDSCAPE.
        if (((rotation == 0 || rotation == 2) && height > width)
                || ((rotation == 1 || rotation == 3) && width > height)) {
            switch (rotation) {
                case 0:
                default:
                    orientation = ORIENTATIONS[3];
                    break;
                case 1:
                    orientation = ORIENTATIONS[0];
                    break;
                case 2:
                    orientation = ORIENTATIONS[4];
                    break;
                case 3:
                    orientation = ORIENTATIONS[1];
                    break;
            }
        } else {
            // This branch covers natural-landscape devices, where rotation 0 is already landscape.
            // For example, rotation 0 with width greater than height yields LANDSCAPE, and
            // rotation 1 yields PORTRAIT.
            switch (rotation) {
                case 0:
                default:
                    orientation = ORIENTATIONS[0];
                    break;
                case 1:
                    orientation = ORIENTATIONS[3];
                    break;
                case 2:
                    orientation = ORIENTATIONS[1];
                    break;
                case 3:
                    orientation = ORIENTATIONS[4];
                    break;
            }
        }
        return orientation;
    }

    /**
     * Each call to selectView replaces the current view, so calls chained after it always act on
     * the most recently selected id.
     */
    class Query {
        private final Activity activity;
        private View currentView;

        public Query(Activity activity) {
            this.activity = activity;
        }

        /**
         * Stores null when the id is not in the activity's layout; the later show, hide and text
         * calls then do nothing.
         */
        public Query selectView(int id) {
            currentView = activity.findViewById(id);
            return this;
        }

        /**
         * Only ImageViews get the drawable; any other view, or a missing one, is ignored.
         */
        public Query setIconResource(int id) {
            if (currentView instanceof ImageView) {
                ((ImageView) currentView).setImageResource(id);
            }
            return this;
        }

        public Query show() {
            if (currentView != null) {
                currentView.setVisibility(View.VISIBLE);
            }
            return this;
        }

        public Query hide() {
            if (currentView != null) {
                currentView.setVisibility(View.GONE);
            }
            return this;
        }

        public Query animate(Animation animation) {
            if (currentView != null) {
                currentView.startAnimation(animation);
            }
            return this;
        }

        public Query makeInvisible() {
            if (currentView != null) {
                currentView.setVisibility(View.INVISIBLE);
            }
            return this;
        }

        public Query setClickAction(View.OnClickListener action) {
            if (currentView != null) {
                currentView.setOnClickListener(action);
            }
            return this;
        }

        public Query setText(CharSequence text) {
            if (currentView != null && currentView instanceof TextView) {
                ((TextView) currentView).setText(text);
            }
            return this;
        }

        public Query setVisibility(int visibility) {
            if (currentView != null) {
                currentView.setVisibility(visibility);
            }
            return this;
        }

        /**
         * When refHeight is true the width is fixed and the height is derived from the video
         * ratio; when false, the reverse. Integer division truncates, so 1080 with a 1920x1080
         * video gives 607. If the video size is unknown, only the fixed side changes.
         */
        private void resizeView(boolean refHeight, int pixelsOrDip, boolean usePixels, int videoWidth,
                                int videoHeight) {
            if (currentView != null) {
                ViewGroup.LayoutParams lp = currentView.getLayoutParams();

                // The value is treated as dip and converted only when usePixels is true; every
                // caller here passes false, so screen pixels are used as given.
                if (pixelsOrDip > 0 && usePixels) {
                    pixelsOrDip = DeviceUtils.dipToPx(activity, pixelsOrDip);
                }
                if (refHeight) {
                    lp.width = pixelsOrDip;
                    if (playerView != null && videoWidth > 0 && videoHeight > 0) {
                        lp.height = pixelsOrDip * videoHeight / videoWidth;
                    }
                } else {
                    lp.height = pixelsOrDip;
                    if (playerView != null && videoWidth > 0 && videoHeight > 0) {
                        lp.width = pixelsOrDip * videoWidth / videoHeight;
                    }
                }
                currentView.setLayoutParams(lp);
            }
        }

        public void resizeByHeight(int height, boolean usePixels, int videoWidth, int videoHeight) {
            resizeView(false, height, usePixels, videoWidth, videoHeight);
        }

        public void resizeByWidth(int width, boolean usePixels, int videoWidth, int videoHeight) {
            resizeView(true, width, usePixels, videoWidth, videoHeight);
        }

    }

    /**
     * Must run after the activity's content view is set, because every control and the player view
     * are found by id here and used without null checks.
     */
    public PlayerManager(final Activity activity) {
        this.activity = activity;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.viewQuery = new Query(activity);
        this.playerView = (VideoPlayerView) activity.findViewById(R.id.video_view);
        // Completion sets the status first, so the replay UI and the status listener are updated
        // before the external completion runnable runs.
        playerView.setOnCompletionListener(new IPlayerCallback.OnCompleteListener() {

            @Override
            public void onComplete() {
                setStatus(STATUS_COMPLETED);
                completionListener.run();
            }
        });
        // The error status is set before the error listener runs; replacing the listener with
        // setErrorListener also replaces the default error text.
        playerView.setOnErrorListener(new IPlayerCallback.OnErrorListener() {

            @Override
            public void onError(int errorCode) {
                setStatus(STATUS_ERROR);
                errorListener.onError(errorCode);
            }
        });
        // Maps player info events to statuses and network prompts, then forwards every event to
        // infoListener. It returns false in all cases.
        playerView.setOnInfoListener(new IPlayerCallback.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                LogUtils.log(TAG, "onInfo:" + what);
                switch (what) {
                    // Buffering may be caused by the network. Without any connection, the spinner
                    // is swapped for a message and the replay view. On mobile data, either a toast
                    // is shown (already allowed) or fetching pauses behind the keep-play button.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        setStatus(STATUS_LOADING);
                        if (currentStatus == STATUS_PLAYING || currentStatus == STATUS_LOADING) {
                            hideNetworkHint();
                            if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                                viewQuery.selectView(R.id.app_video_loading).hide();
                                showErrorMessage(activity.getString(R.string.media_info_not_seekable));
                                showReplayView();

                            } else if (!NetWorkStatusUtils.isWifi(activity)) {
                                // 当前是手机网络,需要提醒
                                if (VideoPlayerView.allowMobilePlay)
                                    ToastUtils.show(activity, activity.getString(R.string.use_not_wifi));
                                else {
                                    viewQuery.selectView(R.id.app_video_loading).hide();
                                    showErrorMessage(activity.getString(R.string.use_not_wifi));
                                    // On a mobile network, fetching pauses until txt_keep_play is
                                    // pressed, unless allowMobilePlay is already set.
                                    pauseFetch();
                                    viewQuery.selectView(R.id.txt_keep_play).show();
                                    hideReplayView();
                                }
                            }

                        }
                        break;
                    // Buffering ended, so playback is treated as running again and any network
                    // hint is removed.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setStatus(STATUS_PLAYING);
                        hideNetworkHint();
                        break;
                    // For this event extra carries the rotation in degrees; it is kept for the
                    // next layout pass.
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        videoRotation = extra;
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        setStatus(STATUS_PLAYING);
                        break;
                    default:
                        break;
                }
                infoListener.onInfo(what, extra);

                return false;
            }

        });
        // A size change re-runs the layout, because the video ratio drives the resize in
        // applyLayoutForOrientation.
        playerView.setOnSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {

            @Override
            public void onVideoSizeChange(QuavolixPlayerView mp, int width, int height, int sar_num, int sar_den) {
                applyLayoutForOrientation(isPortrait);
            }
        });
        playerView.setOnstopListener(new IPlayerCallback.OnStopListener() {

            @Override
            public void onStop() {
                setStatus(STATE_STOPPED);
            }
        });
        playerView.setOnProgressListener(new IPlayerCallback.OnProgressListener() {

            @Override
            public void onPorgress(long pos, long duration) {
                onPlayProgress(pos, duration);
            }
        });
        // Fetching is paused already at prepare time on a mobile network unless allowMobilePlay is
        // set. The duration is cached so seek bar drags map to real positions.
        playerView.setOnpreparedListener(new IPlayerCallback.OnPreparedListener() {

            @Override
            public void onPrepared() {
                if (!NetWorkStatusUtils.isWifi(activity)) {
                    // 当前是手机网络,需要提醒
                    if (!VideoPlayerView.allowMobilePlay) {
                        pauseFetch();
                    }
                }
                updateDuration();
            }
        });
        playerView.setOnStartListener(new IPlayerCallback.OnStartListener() {

            @Override
            public void onStart() {
                // Logs an analytics event only for starts inside the activity whose ACTION matches
                // the value set through setAction.
                if (EventVideoPreviewActivity.ACTION.equals(action)) {
                    AnalysisClickAgent.onEvent(activity, new AnalysisClickAgent.Param("spyl-bf"));
                }
                if (!NetWorkStatusUtils.isWifi(activity)) {
                    // 当前是手机网络,需要提醒
                    if (!VideoPlayerView.allowMobilePlay) {
                        pauseFetch();
                    }
                }
                setStatus(STATUS_PLAYING);

            }
        });
        // A max of 1000 makes seek bar progress per-mille of the duration throughout this class.
        seekBar = (SeekBar) activity.findViewById(R.id.app_video_seekBar);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        viewQuery.selectView(R.id.app_video_play).setClickAction(controlClickListener);
        viewQuery.selectView(R.id.app_video_fullscreen).setClickAction(controlClickListener);
        viewQuery.selectView(R.id.app_video_replay_icon).setClickAction(controlClickListener);
        viewQuery.selectView(R.id.txt_keep_play).setClickAction(controlClickListener);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        MAX_VOLUME = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The gesture detector feeds PlayerGestureListener, which turns swipes into seek, volume
        // and brightness changes and taps into toggling the controls.
        final GestureDetector gestureDetector = new GestureDetector(activity, new PlayerGestureListener());
        View videoBox = activity.findViewById(R.id.app_video_box);
        videoBox.setClickable(true);
        // The video box toggles the controls on click: hide when they are visible, otherwise show
        // them with the replay view.
        videoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlsVisible) {
                    hideControls(false);
                } else {
                    showControls(PlayerManager.DEFAULT_HIDE_DELAY);
                    showReplayView();
                }
            }
        });
        // When the detector does not consume the event, a finger-up ends any swipe through
        // hideGestureOverlays. Scrolls are not consumed, so they end here, while single taps are
        // consumed in onSingleTapUp.
        videoBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = gestureDetector.onTouchEvent(event);
                if (!handled && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    hideGestureOverlays();
                }
                return handled;
            }
        });
        // Dead zones between the angle bands do nothing. The bands roughly mean the device is held
        // upright or upside down, or on its side. Once the physical pose matches the current
        // layout, orientation goes back to the sensor and the listener turns itself off.
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330
                        || (orientation >= 150 && orientation <= 210)) {
                    if (isPortrait) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        orientationListener.disable();
                    }
                } else if ((orientation >= 90 && orientation <= 120) || (orientation >= 240 && orientation <= 300)) {
                    if (!isPortrait) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        orientationListener.disable();
                    }
                }
            }
        };
        if (isFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Reverse portrait does not count as portrait here.
        isPortrait = getOrientationType() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        videoBoxHeight = activity.findViewById(R.id.app_video_box).getLayoutParams().height;

        // The animator heights are only known after layout, so each bar registers a one-shot
        // global layout listener that removes itself before building its animators.
        bottomBox = (RelativeLayout) activity.findViewById(R.id.app_video_bottom_box);
        bottomBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int objectHeight = bottomBox.getHeight();
                bottomBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                bottomHideAnimator = ObjectAnimator.ofFloat(bottomBox, "translationY", 0, objectHeight)
                        .setDuration(500);
                bottomShowAnimator = ObjectAnimator.ofFloat(bottomBox, "translationY", objectHeight, 0)
                        .setDuration(500);
            }
        });
        titleBar = (RelativeLayout) activity.findViewById(R.id.rlTitleBar);
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int objectHeight = titleBar.getHeight();
                titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The title bar slides up by its own height to hide and back down to 0 to show.
                // The bottom bar slides down instead.
                titleHideAnimator = ObjectAnimator.ofFloat(titleBar, "translationY", 0, -objectHeight)
                        .setDuration(500);
                titleShowAnimator = ObjectAnimator.ofFloat(titleBar, "translationY", -objectHeight, 0)
                        .setDuration(500);
            }
        });
        // Starts with the spinner hidden and the controls visible, and queues the first auto-hide
        // after DEFAULT_HIDE_DELAY.
        hideLoading();
        showControls(PlayerManager.DEFAULT_HIDE_DELAY);
    }

    /**
     * Per-gesture state: firstScroll is reset on each down. The first scroll movement then fixes
     * the axis and, for vertical swipes, whether the right half controls volume or the left half
     * brightness.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean volumeGesture;
        private boolean firstScroll;
        private boolean horizontalScroll;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns the superclass result, which is false, so the down event is not consumed
            // here.
            firstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Deltas are measured from the gesture's first event, not from the previous step.
            // Together with start values captured once per gesture, this makes each step set an
            // absolute level.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float deltaY = mOldY - e2.getY();
            float deltaX = mOldX - e2.getX();

            // The axis is chosen from the first step's distances; later steps keep it even if the
            // finger changes direction.
            if (firstScroll) {
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                // screenWidth is read again here, so it follows the current orientation.
                screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                volumeGesture = mOldX > screenWidth * 0.5f;
                firstScroll = false;
            }

            if (horizontalScroll) {
                // deltaX is start minus current, so a rightward swipe gives a positive fraction.
                // For example, 270 px right on a 1080 px wide view passes 0.25.
                adjustSeekPosition(-deltaX / playerView.getWidth());
            } else {
                // deltaY is start minus current, so swiping up gives a positive percent and raises
                // volume or brightness.
                float percent = deltaY / playerView.getHeight();
                if (volumeGesture) {
                    adjustVolume(percent);
                } else {
                    adjustBrightness(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap hides the controls together with the replay view, or shows both with the
            // default auto-hide delay.
            LogUtils.log(TAG, "onSingleTapUp" + controlsVisible);
            if (controlsVisible) {
                hideControls(false);
                hideReplayView();
            } else {
                showControls(DEFAULT_HIDE_DELAY);
                showReplayView();
            }
            return true;
        }
    }

    /**
     * Seek bar callbacks: start mutes (when live seeking) and pins the controls, changes update
     * the preview and optional live seek, and stop goes to finishSeek.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar ps) {
            finishSeek();
        }

        @Override
        public void onStartTrackingTouch(SeekBar ps) {
            isDragging = true;
            // An hour-long delay keeps the controls up for the whole drag; finishSeek restores the
            // normal delay.
            showControls(3600000);
            showReplayView();
            uiHandler.removeMessages(REFRESH_PROGRESS);
            // The stream is muted only when seeks happen live during the drag; finishSeek always
            // unmutes it.
            if (canSeek) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }

        }

        @Override
        public void onProgressChanged(SeekBar ps, int progress, boolean fromuser) {
            updateSeekPreview(fromuser, progress);
        }
    };

    /**
     * Adds the swipe fraction of the full range to the volume captured at the start of the swipe,
     * then clamps to 0..MAX_VOLUME. Example: max 15, start 5, percent 0.4 gives 11, shown as
     * "73%".
     */
    private void adjustVolume(float percent) {
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;
        }
        hideControls(false);
        // The cast truncates toward zero, so tiny swipes below one volume step change nothing.
        int newVolume = (int) (percent * MAX_VOLUME) + startVolume;
        if (newVolume > MAX_VOLUME)
            newVolume = MAX_VOLUME;
        else if (newVolume < 0)
            newVolume = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

        final double VOLUME_PER_TRANSFORMATION = 100.0;
        // A level of 0 shows "off" and the muted icon instead of "0%".
        int volume = (int) ((newVolume * 1.0 / MAX_VOLUME) * VOLUME_PER_TRANSFORMATION);
        String volumeText = volume + "%";
        if (volume == 0)
            volumeText = "off";

        viewQuery.selectView(R.id.app_video_volume_icon).setIconResource(
                volume == 0 ? R.drawable.apk_ic_move_volume_off : R.drawable.apk_ic_move_volume_up);
        viewQuery.selectView(R.id.app_video_brightness_box).hide();
        viewQuery.selectView(R.id.app_video_volume_box).show();
        viewQuery.selectView(R.id.app_video_volume_box).show();
        viewQuery.selectView(R.id.app_video_volume).setText(volumeText).show();

    }

    /**
     * Sets pendingSeekPosition from the swipe fraction, with each gesture limited to 100 s and to
     * the time left. Example: position 30000, duration 200000, percent 0.25 gives +25000 and the
     * overlay shows "+25s".
     */
    private void adjustSeekPosition(float percent) {
        final long MAX_VIDEO_SEEK_STEP = 100 * 1000L;
        long position = playerView.getCurrentPosition();
        long duration = playerView.getDuration();
        // Near the end the remaining time is the limit. For example, at 190000 of 200000 a
        // fraction of 0.5 moves only 5000 ms.
        long delta = (long) (Math.min(MAX_VIDEO_SEEK_STEP, duration - position) * percent);
        pendingSeekPosition = position + delta;
        // Clamped to the video bounds. Backward example: position 30000 and percent -0.5 give
        // -20000, which is clamped to 0, and delta becomes -30000, shown as "-30s".
        if (pendingSeekPosition > duration) {
            pendingSeekPosition = duration;
        } else if (pendingSeekPosition <= 0) {
            pendingSeekPosition = 0;
            delta = -position;
        }
        int offset = (int) delta;
        int seekTime = offset / 1000;
        // Moves under one second leave the overlay unchanged, but the pending seek is already
        // stored and still applies when the finger lifts.
        if (seekTime == 0)
            return;
        viewQuery.selectView(R.id.app_video_fastForward_box).show();
        String seekText = "";
        if (seekTime > 0) {
            seekText = "+" + seekTime;
        } else {
            seekText = "" + seekTime;
        }
        viewQuery.selectView(R.id.app_video_fastForward).setText(seekText + "s");
        viewQuery.selectView(R.id.app_video_fastForward_icon).setIconResource(
                seekTime > 0 ? R.drawable.video_btn_forward : R.drawable.video_btn_back);
        viewQuery.selectView(R.id.app_video_fastForward_target).setText(formatTime(pendingSeekPosition) + "/");
        viewQuery.selectView(R.id.app_video_fastForward_all).setText(formatTime(duration));
    }

    /**
     * Adds the swipe fraction to the brightness captured at the start of the swipe and clamps to
     * 0.01..1.0. Example: start 0.5 plus 0.3 gives 0.8, shown as "80%".
     */
    private void adjustBrightness(float percent) {
        final float MAX_BRIGHTNESS_DELTA = 1.0f;
        // A window brightness of zero or below, which includes the default -1 that follows the
        // system setting, is replaced by 0.5 as the starting level.
        if (startBrightness < 0) {
            startBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (startBrightness <= 0.0f) {
                startBrightness = 0.5f;
            } else if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }
        Log.d(getClass().getSimpleName(), "brightness:" + startBrightness + ",percent:" + percent);
        viewQuery.selectView(R.id.app_video_brightness_box).show();
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        // The lower clamp of 0.01 keeps the window from being set fully dark.
        lpa.screenBrightness = startBrightness + percent * MAX_BRIGHTNESS_DELTA;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        viewQuery.selectView(R.id.app_video_brightness).setText((int) (lpa.screenBrightness * 100) + "%");
        activity.getWindow().setAttributes(lpa);
    }

    /**
     * Returns 0 and leaves every view untouched while dragging, so the labels keep the drag
     * preview. Otherwise it syncs the seek bar, the time labels and the cached duration with the
     * player.
     */
    protected long updateProgress() {
        long position;
        if (isDragging) {
            position = 0;
        } else {
            position = playerView.getCurrentPosition();
            long totalDuration = playerView.getDuration();
            LogUtils.log(TAG, "position:" + position + ";duration:" + totalDuration);
            // A completed video shows a full bar even if the player reports a position slightly
            // short of the end.
            if (currentStatus == STATUS_COMPLETED) {
                position = totalDuration;
            }
            if (seekBar != null) {
                if (totalDuration > 0) {
                    // Per-mille progress; for example, 45000 of 180000 ms gives 250. It is skipped
                    // when the duration is not yet known, which avoids dividing by zero.
                    long pos = 1000 * position / totalDuration;
                    seekBar.setProgress((int) pos);
                }
                int percent = playerView.getBufferPercentage();
                // The buffer percentage 0..100 is scaled to the 0..1000 bar range, so 60% becomes
                // 600.
                seekBar.setSecondaryProgress(percent * 10);
            }
            duration = totalDuration;
            viewQuery.selectView(R.id.app_video_currentTime).setText(formatTime(position));
            viewQuery.selectView(R.id.app_video_endTime).setText(formatTime(duration));
        }
        return position;
    }

    /**
     * clearStatus forces the hide animations and the listener call even when the controls are
     * already hidden. The progress loop is stopped because nothing shows it.
     */
    public void hideControls(boolean clearStatus) {
        LogUtils.log(TAG, "hide;force:" + clearStatus + ";isShowing:" + controlsVisible);
        if (clearStatus || controlsVisible) {
            uiHandler.removeMessages(REFRESH_PROGRESS);
            animateBottomBar(false);
            animateTitleBar(false);
            controlsVisible = false;
            controlPanelListener.onVisibilityChanged(false);
            hideReplayView();
        }
    }

    private RelativeLayout bottomBox;

    /**
     * Only plain landscape gets the exit-fullscreen icon; reverse landscape gets the enter icon.
     */
    private void updateFullscreenIcon() {
        if (getOrientationType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            viewQuery.selectView(R.id.app_video_fullscreen).setIconResource(R.drawable.selector_mv_un_fullscreen);
        } else {
            viewQuery.selectView(R.id.app_video_fullscreen).setIconResource(R.drawable.selector_mv_fullscreen);
        }
    }

    /**
     * Sets the fullscreen flag used by the button and layout code, hides the bars with it, and
     * locks landscape, or hands orientation back to the sensor when turned off.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        setActionBarHidden(fullScreen);
        if (fullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Maps a named aspect mode to the integer the player view expects; unknown names leave the
     * current mode unchanged.
     */
    public void setAspectRatioByName(String name) {
        if (ASPECT_FIT_PARENT.equals(name)) {
            playerView.setAspectRatio(0);
        } else if (ASPECT_FILL_PARENT.equals(name)) {
            playerView.setAspectRatio(1);
        } else if (ASPECT_WRAP_CONTENT.equals(name)) {
            playerView.setAspectRatio(2);
        } else if (ASPECT_FIT_XY.equals(name)) {
            playerView.setAspectRatio(3);
        } else if (ASPECT_16_9.equals(name)) {
            playerView.setAspectRatio(4);
        } else if (ASPECT_4_3.equals(name)) {
            playerView.setAspectRatio(5);
        }
    }

    /**
     * The flag is stored so that returning to portrait in applyLayoutForOrientation keeps the
     * chosen visibility.
     */
    public void setLeftButtonVisible(boolean show) {
        this.showLeftButton = show;
        viewQuery.selectView(R.id.ivLeft).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonVisible(boolean show) {
        this.showRightButton = show;
        viewQuery.selectView(R.id.ivRight).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the render target before each start.
     */
    public void startPlayer() {
        if (playerView != null) {
            playerView.refreshRender();
            playerView.start();
        }
    }

    public void pausePlayer() {
        playerView.pause();
    }

    /**
     * Requests portrait only when not fullscreen and the current type is 0, the value of
     * SCREEN_ORIENTATION_LANDSCAPE. It returns whether that request was made.
     */
    public boolean tryPortrait() {
        boolean changeToPortrait = true;
        if (!isFullScreen) {
            if (getOrientationType() == 0) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                changeToPortrait = false;
            }
        } else {
            changeToPortrait = false;
        }
        return changeToPortrait;
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    /**
     * Seeks at once without the swipe overlay, optionally revealing the controls and replay view.
     */
    public PlayerManager seekAndShow(int position, boolean show) {
        playerView.seekTo(position);
        if (show) {
            showControls(DEFAULT_HIDE_DELAY);
            showReplayView();
        }
        return this;
    }

    /**
     * Programmatic swipe seek. Fractions outside -1..1 are ignored; otherwise the pending seek is
     * computed and then applied immediately by hideGestureOverlays, which also hides the overlay
     * 200 ms later.
     */
    public PlayerManager seekByFraction(float fraction) {
        if (fraction > 1.0f || fraction < -1) {
            return this;
        }
        adjustSeekPosition(fraction);
        showControls(DEFAULT_HIDE_DELAY);
        hideGestureOverlays();
        return this;
    }

    public int getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    public int getDuration() {
        return playerView.getDuration();
    }

    /**
     * Only a true value acts; false leaves the orientation as it is.
     */
    public PlayerManager setLandscape(boolean needLandScape) {
        if (needLandScape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            updateFullscreenIcon();
        }
        return this;
    }

    public void toggleFullScreen() {
        // Plain and reverse landscape both return to portrait.
        if (getOrientationType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getOrientationType() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            AnalysisClickAgent.onEvent(activity, new AnalysisClickAgent.Param("spyl-qp"));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        updateFullscreenIcon();
    }

    /**
     * Caches the player's duration for seek bar drags; it is called when the player is prepared.
     */
    protected void updateDuration() {
        if (playerView != null) {
            duration = playerView.getDuration();
        }
    }

    /**
     * Receives the player's error code after the status has already been set to error.
     */
    public interface OnErrorListener {
        void onError(int errorCode);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface OnControlPanelVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Default error text: codes 800 and 801 share one message, and every other code gets a generic
     * message.
     */
    private OnErrorListener errorListener = new OnErrorListener() {

        @Override
        public void onError(int errorCode) {
            if (errorCode == 800) {
                showErrorMessage(activity.getString(R.string.media_info_not_seekable));
            } else if (errorCode == 801) {
                showErrorMessage(activity.getString(R.string.media_info_not_seekable));
            } else {
                showErrorMessage(activity.getString(R.string.small_problem));
            }
        }
    };

    /**
     * No-op default, so onComplete can always call it without a null check.
     */
    private Runnable completionListener = new Runnable() {

        @Override
        public void run() {
        }
    };

    private OnInfoListener infoListener = new OnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
        }
    };

    public PlayerManager setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public PlayerManager setCompletionListener(Runnable playCompletionListener) {
        this.completionListener = playCompletionListener;
        return this;
    }

    public PlayerManager setInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
        return this;
    }

    /**
     * No-op default, so visibility changes can always be reported.
     */
    protected OnControlPanelVisibilityChangeListener controlPanelListener = new OnControlPanelVisibilityChangeListener() {

        @Override
        public void onVisibilityChanged(boolean visible) {
        }
    };

    public PlayerManager setControlPanelListener(OnControlPanelVisibilityChangeListener controlPanelListener) {
        this.controlPanelListener = controlPanelListener;
        return this;
    }

    /**
     * Asks the player view to stop fetching data while keeping playback state; it is used to hold
     * off mobile-data downloads.
     */
    public void pauseFetch() {
        LogUtils.log(TAG, "pauseFetch");
        if (playerView != null) {
            playerView.pauseFetcher();
        }
    }

    public void resumeFetch() {
        LogUtils.log(TAG, "resumeFetch");
        if (playerView != null) {
            playerView.resumeFetcher();
        }
    }

    public PlayerManager ensurePlayerView() {
        if (playerView != null) {
        }
        return this;
    }

    public PlayerManager setControlPanelListener2(OnControlPanelVisibilityChangeListener controlPanelListener) {
        this.controlPanelListener = controlPanelListener;
        return this;
    }

    /**
     * Optional; every setStatus branch checks it for null before calling it.
     */
    public void setStatusChangeListener(PlayStatusChangeListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Stored for the analytics check in the start callback and also passed on to the player view.
     */
    public void setAction(String action) {
        this.action = action;
        if (playerView != null) {
            playerView.setAction(action);
        }
    }

    public boolean isPortrait() {
        return isPortrait;
    }
}
