/*
 * Hosts a VideoPlayerView that fills this layout, turns the player's callbacks into one integer
 * status, and reports status changes and progress ticks to an optional PlayStatusChangeListener.
 * Playback can be limited to a window between startTime and endTime. playUrl posts a message that
 * waits for the player's surface, loads the URL, starts, and seeks to startTime. The progress
 * callback rewinds to startTime and stops once the position reaches endTime. If endTime is still
 * zero when the player is prepared, it takes the video's duration. saveStateAndPause stores
 * savedPosition and wasPlaying, and restoreState reads them back.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavolix.media.player.client.player.IPlayerCallback;
import com.quavolix.media.player.client.ui.QuavolixPlayerView;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.pregnancy.home.widget.quavoLixPlayer.PlayStatusChangeListener;
import com.oblatia.pregnancy.home.widget.quavoLixPlayer.VideoPlayerView;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MotherVideoView extends RelativeLayout {
    /**
     * Values of the status field, set by setStatus from the player callbacks; every value except
     * STATE_IDLE triggers a matching PlayStatusChangeListener call.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_BUFFERING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_STOPPED = 6;
    protected VideoPlayerView player;
    private int videoRotation;

    protected int status = STATE_IDLE;
    /**
     * Overwritten from the player on every progress callback and by saveStateAndPause;
     * togglePlayback and restoreState seek back to it.
     */
    protected long savedPosition;//已经播放的进度
    protected boolean wasPlaying;//当前是否在播放
    /**
     * Start of the playback window, truncated to int before each seekTo; zero starts from the
     * beginning.
     */
    private long startTime;//视频开始播放的时间
    /**
     * End of the playback window; zero means unset, and captureDuration then replaces it with the
     * duration so the progress check still has a limit.
     */
    private long endTime;//视频播放结束时间
    protected long duration;//视频的时长

    /**
     * Starts as a no-op so the player's error callback can forward errors before any listener is
     * registered.
     */
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public void onError(int code) {

        }
    };
    protected String url;
    PlayStatusChangeListener statusChangeListener;

    /**
     * Polls until the player has a surface before loading and starting the video, so playUrl can
     * be called before the surface exists.
     */
    class MHandler extends Handler {
        String url;
        int retryCount;

        /**
         * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that
         * calls playUrl; the URL is fixed at creation.
         */
        public MHandler(String url) {
            this.url = url;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 等待播放器就绪，最多重试20次，每次间隔100毫秒
            if ((player != null && player.hasSurface()) || retryCount >= 20) {
                player.setVideoPath(url);
                start();
                // Seeking after start makes playback begin at startTime rather than at zero.
                player.seekTo((int) startTime);
                // Drops any retry still queued so the video is not loaded twice.
                removeMessages(0);
            } else {
                retryCount++;
                sendEmptyMessageDelayed(0, 100L);
            }
        }
    }

    public MotherVideoView(Context context) {
        super(context);
        setupPlayer(context);
    }

    public MotherVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPlayer(context);
    }

    public MotherVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPlayer(context);
    }

    /**
     * Registers every player callback once per view; each callback updates status through
     * setStatus or the progress fields, and the player is added last, filling the whole layout.
     */
    private void setupPlayer(Context context) {
        player = new VideoPlayerView(context);
        player.setOnCompletionListener(new IPlayerCallback.OnCompleteListener() {
            @Override
            public void onComplete() {
                setStatus(STATE_COMPLETED);
            }

        });
        player.setmOnPauseListener(new IPlayerCallback.OnPauseListener() {
            @Override
            public void onPause() {
                setStatus(STATE_PAUSED);
            }

        });
        player.setOnErrorListener(new IPlayerCallback.OnErrorListener() {
            @Override
            public void onError(int framework_err) {
                setStatus(STATE_ERROR);
                errorListener.onError(framework_err);
            }
        });
        player.setOnInfoListener(new IPlayerCallback.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer player, int what, int extra) {
                // Buffering start maps to STATE_BUFFERING; both buffering end and the first
                // rendered frame map to STATE_PLAYING.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        setStatus(STATE_BUFFERING);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        setStatus(STATE_PLAYING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        setStatus(STATE_PLAYING);
                        break;
                    case IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                        videoRotation = extra;
                        break;
                }
                return false;
            }
        });
        player.setOnSizeChangeListener(new IPlayerCallback.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChange(QuavolixPlayerView mView, int width, int height,
                    int msar_num, int sar_den) {
            }
        });
        player.setOnstopListener(new IPlayerCallback.OnStopListener() {
            @Override
            public void onStop() {
                setStatus(STATE_STOPPED);
            }
        });
        player.setOnProgressListener(new IPlayerCallback.OnProgressListener() {
            @Override
            public void onPorgress(long position, long total) {
                // The position is read from the player rather than taken from the callback's
                // position argument.
                savedPosition = player.getCurrentPosition();
                // Once completed, the saved position is pinned to the full duration, which also
                // meets the endTime check below whenever endTime equals the duration.
                if (status == STATE_COMPLETED) {
                    savedPosition = duration;
                }
                // Example: with startTime 5000 and endTime 30000, a tick at 30000 seeks back to
                // 5000, pauses and stops the player.
                if (endTime > 0 && savedPosition >= endTime) {//当做完成
                    pauseAtStart();
                }
                // The listener gets the callback's raw position and total, not savedPosition.
                if (statusChangeListener != null) {
                    statusChangeListener.onProgress(position, total);
                }
            }
        });
        player.setOnpreparedListener(new IPlayerCallback.OnPreparedListener() {
            @Override
            public void onPrepared() {
                captureDuration();
            }

        });
        player.setOnStartListener(new IPlayerCallback.OnStartListener() {
            @Override
            public void onStart() {
                setStatus(STATE_PLAYING);
            }
        });
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Rewinds before pausing and stopping, leaving the player stopped at the window's start.
     */
    public void pauseAtStart() {
        if (null != player) {
            player.seekTo((int) startTime);
            player.pause();
            player.stopPlayback();
        }
    }

    /**
     * The action depends on status. A stopped player is reloaded and resumed. A completed one
     * restarts at startTime. A playing one is paused. Any other state starts playback, first
     * moving up to startTime if the position is before the window.
     */
    protected void togglePlayback() {
        if (status == STATE_STOPPED) {
            player.reloadPlayer();
            // Resumes at savedPosition unless it already reached endTime. With endTime 30000, a
            // savedPosition of 30000 seeks to startTime, and a savedPosition of 12000 seeks to
            // 12000.
            player.seekTo((int) (endTime > 0 && savedPosition >= endTime ? startTime : savedPosition));
            start();
        } else if (status == STATE_COMPLETED) {
            player.seekTo((int) startTime);
            start();
        } else if (player.isPlaying()) {
            // Status is set and the listener notified before the player is asked to pause.
            setStatus(STATE_PAUSED);
            player.pause();
        } else {
            if (player.getCurrentPosition() < startTime) {
                player.seekTo((int) startTime);
            }
            start();

        }
    }

    /**
     * Calls the listener method matching the new status; STATE_IDLE or any other value only
     * updates the field, and nothing is called while no listener is set.
     */
    protected void setStatus(int status) {
        this.status = status;
        if (status == STATE_COMPLETED) {
            if (statusChangeListener != null) {
                statusChangeListener.onCompleted();
            }
        } else if (status == STATE_STOPPED) {
            if (statusChangeListener != null) {
                statusChangeListener.onStopped();
            }
        } else if (status == STATE_ERROR) {
            if (statusChangeListener != null) {
                statusChangeListener.onError();
            }
        } else if (status == STATE_BUFFERING) {
            if (statusChangeListener != null) {
                statusChangeListener.onBuffering();
            }
        } else if (status == STATE_PLAYING) {
            if (statusChangeListener != null) {
                statusChangeListener.onPlaying();
            }
        } else if (status == STATE_PAUSED) {
            if (statusChangeListener != null) {
                statusChangeListener.onPaused();
            }
        }
    }

    /**
     * Remembers whether the player is playing and its current position, then pauses it
     * if it is playing, buffering or paused.
     */
    public void saveStateAndPause() {
        if (player != null) {
            // wasPlaying compares the player's own state value with 3, independent of the status
            // field; the position is captured whether or not the player is paused below.
            wasPlaying = (player.getCurrentState() == 3);
            savedPosition = ((long) player.getCurrentPosition());
            // Only these statuses pause the player; idle, stopped, completed and error states
            // leave it as it is.
            if ((status == STATE_PLAYING) || (status == STATE_BUFFERING) || (status == STATE_PAUSED)) {
                player.pause();
            }
        }
    }

    public void release() {
        if (player != null) {
            player.refreshRender();
        }
    }

    /**
     * Refreshes the player and restores the state saved by {@link #saveStateAndPause()}:
     * playback continues if it was playing, and the saved position is restored.
     */
    public void restoreState() {
        if (player != null) {
            player.refreshRender();
            // Playback is started first and then moved to savedPosition; a value of zero skips the
            // seek.
            if (wasPlaying) {
                start();
            }
            if (savedPosition > 0) {
                player.seekTo((int) savedPosition);
            }
        }
    }

    public boolean getIsInPlaying() {
        // Returns the flag captured by the last saveStateAndPause, not the live state that
        // isPlaying reports.
        return wasPlaying;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 销毁player对象
     */
    public void destroy() {
        if (player != null) {
            player.resetPlayer();
        }
        // System.gc only requests a collection; the JVM may ignore it.
        System.gc();
    }

    /**
     * A null or empty url keeps the previously set URL; each call makes a fresh handler with its
     * own retry count.
     */
    public void playUrl(String url) {
        if (!StringUtil.isEmptyOrNull(url)) {
            this.url = url;
        }
        MHandler handler = new MHandler(this.url);
        handler.sendEmptyMessage(0);
    }

    /**
     * 播放当前url
     */
    public void playCurrentUrl() {
        if (!StringUtil.isEmptyOrNull(url)) {
            playUrl(url);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Formats milliseconds as mm:ss, or as hh:mm:ss from one hour up, dropping fractions of a
     * second: 3725000 gives 01:02:05 and 65000 gives 01:05.
     */
    protected String formatTime(long millis) {
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 3600);
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
    }

    public void setAspectRatio(int aspectRatio) {
        player.setAspectRatio(aspectRatio);
    }

    public interface OnControlPanelVisibilityChangeListener {
        void onVisibilityChanged(boolean isShowing);
    }

    public interface OnErrorListener {
        void onError(int code);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public void start() {
        if (null != player) player.start();
    }

    public void stopPlayback() {
        if (null != player) player.stopPlayback();
    }

    /**
     * 设置是否有声音
     *
     * @param enable
     */
    public void setSoundEnable(boolean enable) {
        if (null != player) player.setSound_enable(enable);
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public MotherVideoView seekTo(int position, boolean showControlPanel) {
        if (null != player) player.seekTo(position);
        return this;
    }

    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    public int getDuration() {
        if (player == null) {
            return 0;
        }
        return player.getDuration();
    }

    /**
     * Runs from the prepared callback; an endTime already set through setmEndTime is kept.
     */
    protected void captureDuration() {
        if (player != null) {
            duration = player.getDuration();
            if (endTime == 0) {
                endTime = duration;
            }
        }
    }


    public void setmStartTime(long startTime) {
        this.startTime = startTime;
    }


    public void setmEndTime(long endTime) {
        this.endTime = endTime;
    }

    public MotherVideoView setOnErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * resume and reset both call resumeFetcher, while pause calls pauseFetcher.
     */
    public void resume() {
        if (null != player) {
            player.resumeFetcher();
        }
    }

    public void reset() {
        if (player != null) {
            player.resumeFetcher();
        }
    }

    public void pause() {
        if (null != player) {
            player.pauseFetcher();
        }
    }

    public MotherVideoView prepare() {
        if (null != player) {
            player.toggleAspectRatio();
        }
        return this;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null silences all notifications.
     */
    public void setStatusChangeListener(PlayStatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

}
