package com.velmefen.baby.ui.views.videoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.quavolix.media.player.client.player.IPlayerCallback;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.StringUtils;

/**
 * 列表和详情里播放一段视频的视图：画面、封面和播放按钮，可限定在 startTime..endTime（毫秒）之间播放、静音、循环。
 * 状态码：0 空闲，1 准备中，2 播放中，3 暂停，4 播放完毕，6 停止，-1 出错。
 */
public class SimpleVideoView extends RelativeLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_ERROR = -1;

    protected VideoPlayerView videoView;
    protected LoaderImageView coverView;
    protected ImageView playIcon;

    protected PlayStatusChangeListener statusListener;

    /** 视频地址 */
    protected String videoSource;
    protected String coverUrl;
    protected ImageView.ScaleType coverScaleType = ImageView.ScaleType.CENTER_CROP;

    protected long startTime;
    protected long endTime;
    protected long duration;
    protected long currentPosition;
    protected int currentState = STATE_IDLE;

    protected boolean repeat;
    protected boolean prepared;
    /** 准备好后要跳到的位置，-1 表示准备好后不自动播放 */
    protected int pendingSeek = -1;

    public SimpleVideoView(Context context) {
        super(context);
        initViews(context);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    protected void initViews(Context context) {
        videoView = new VideoPlayerView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        coverView = new LoaderImageView(context);
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.selector_video_play);
        LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_IN_PARENT);
        addView(playIcon, iconParams);
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        videoView.setOnpreparedListener(new IPlayerCallback.OnPreparedListener() {
            @Override
            public void onPrepared() {
                prepared = true;
                SimpleVideoView.this.onPrepared();
            }
        });
        videoView.setOnCompletionListener(new IPlayerCallback.OnCompleteListener() {
            @Override
            public void onComplete() {
                onPlayEnd();
            }
        });
        videoView.setOnErrorListener(new IPlayerCallback.OnErrorListener() {
            @Override
            public void onError(int what) {
                prepared = false;
                onStateChanged(STATE_ERROR);
            }
        });
        videoView.setOnstopListener(new IPlayerCallback.OnStopListener() {
            @Override
            public void onStop() {
                onStateChanged(STATE_STOPPED);
            }
        });
        videoView.setOnProgressListener(new IPlayerCallback.OnProgressListener() {
            @Override
            public void onPorgress(long position, long total) {
                currentPosition = position;
                if (statusListener != null) {
                    statusListener.onProgressChanged(position, total);
                }
                if (endTime > startTime && position >= endTime && currentState == STATE_PLAYING) {
                    onPlayEnd();
                }
            }
        });
    }

    /* ------------------------------ 供子类使用的播放步骤 ------------------------------ */

    /** 准备视频；准备好后如有 pendingSeek 则从那里开始播放 */
    protected void openVideo() {
        if (StringUtils.isEmpty(videoSource)) {
            return;
        }
        prepared = false;
        videoView.setVideoPath(videoSource);
        onStateChanged(STATE_PREPARING);
    }

    protected void startPlay() {
        videoView.start();
        onStateChanged(STATE_PLAYING);
        onPlayerStarted();
    }

    protected void pausePlay() {
        videoView.pause();
        currentPosition = videoView.getCurrentPosition();
        onStateChanged(STATE_PAUSED);
    }

    /**
     * 从 seekTime 开始播放；视频还没准备好时先准备。子类可在此拦下（例如非 wifi 时先提示）。
     */
    protected void startPlaybackWithNetworkCheck(int seekTime) {
        if (prepared) {
            videoView.seekTo(seekTime);
            startPlay();
        } else {
            pendingSeek = seekTime;
            openVideo();
        }
    }

    protected void onPrepared() {
        duration = videoView.getDuration();
        if (endTime <= 0 || endTime > duration) {
            endTime = duration;
        }
        if (pendingSeek >= 0) {
            int seek = pendingSeek;
            pendingSeek = -1;
            videoView.seekTo(seek);
            startPlay();
        }
    }

    public void onPlayerStarted() {
        if (statusListener != null) {
            statusListener.onPlaybackResumed();
        }
    }

    /** 跳到播放区间的 percent% 处 */
    public void onSeekPerformed(int percent) {
        long span = (endTime > startTime ? endTime : duration) - startTime;
        seekTo((int) (startTime + span * percent / 100));
    }

    protected void onSeekComplete() {
        currentPosition = videoView.getCurrentPosition();
    }

    /** 拖动结束后接着播放 */
    protected void onSeekFinished() {
        if (!videoView.isPlaying()) {
            startPlay();
        }
        if (statusListener != null) {
            statusListener.onSeekEnded();
        }
    }

    private void onPlayEnd() {
        if (repeat) {
            videoView.seekTo((int) startTime);
            startPlay();
        } else {
            videoView.pause();
            onStateChanged(STATE_COMPLETED);
        }
    }

    protected void onStateChanged(int state) {
        currentState = state;
        switch (state) {
            case STATE_PREPARING:
                hidePlayIcon();
                if (statusListener != null) {
                    statusListener.onPrepared();
                }
                break;
            case STATE_PLAYING:
                hidePlayIcon();
                coverView.setVisibility(GONE);
                handlePlayStart();
                break;
            case STATE_PAUSED:
                showPlayIcon();
                handlePlayEnd();
                if (statusListener != null) {
                    statusListener.onPlaybackPaused();
                }
                break;
            case STATE_COMPLETED:
                showPlayIcon();
                handlePlayEnd();
                if (statusListener != null) {
                    statusListener.onPlaybackCompleted();
                }
                break;
            case STATE_STOPPED:
                showPlayIcon();
                handlePlayEnd();
                if (statusListener != null) {
                    statusListener.onPlaybackStopped();
                }
                break;
            case STATE_ERROR:
                showPlayIcon();
                handlePlayEnd();
                if (statusListener != null) {
                    statusListener.onPlaybackError();
                }
                break;
            default:
                break;
        }
    }

    /** 点画面：显示或隐藏播放按钮 */
    protected void toggleControls() {
        if (playIcon.getVisibility() == VISIBLE) {
            hidePlayIcon();
        } else {
            showPlayIcon();
        }
        if (statusListener != null) {
            statusListener.onControllerVisibilityChanged(playIcon.getVisibility() == VISIBLE);
        }
    }

    private void togglePlay() {
        if (videoView.isPlaying()) {
            pausePlay();
        } else {
            resume();
        }
    }

    protected void showPlayIcon() {
        playIcon.setVisibility(VISIBLE);
    }

    protected void hidePlayIcon() {
        playIcon.setVisibility(GONE);
    }

    /** 播放时保持屏幕常亮 */
    protected void handlePlayStart() {
        setKeepScreenOn(true);
    }

    protected void handlePlayEnd() {
        setKeepScreenOn(false);
    }

    /** @param ms 毫秒，返回 mm:ss */
    protected String formatTime(long ms) {
        return BabyTimeUtil.formatDuration(ms / 1000);
    }

    /* ------------------------------ 页面调用 ------------------------------ */

    public void setVideo_url(String url) {
        if (!StringUtils.isEqual(url, videoSource)) {
            prepared = false;
        }
        videoSource = url;
    }

    public String getVideo_url() {
        return videoSource;
    }

    public void setmStartTime(long mStartTime) {
        startTime = mStartTime;
    }

    public void setmEndTime(long mEndTime) {
        endTime = mEndTime;
    }

    public void setSoundEnable(boolean enable) {
        videoView.setSound_enable(enable);
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setAction(String action) {
        videoView.setAction(action);
    }

    public void setStatusChangeListener(PlayStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setAspectRatio(int aspectRatio) {
        videoView.setAspectRatio(aspectRatio);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** 从起始时间开始播放 */
    public void play() {
        startPlaybackWithNetworkCheck((int) startTime);
    }

    public void seekAndPlay(int position) {
        startPlaybackWithNetworkCheck(position);
    }

    /** 从暂停处继续；未准备好时从头播放 */
    public void resume() {
        if (prepared) {
            startPlay();
        } else {
            play();
        }
    }

    public void resumeFrom(int position) {
        if (prepared) {
            videoView.seekTo(position);
            startPlay();
        } else {
            seekAndPlay(position);
        }
    }

    public void pause() {
        if (videoView.isPlaying()) {
            pausePlay();
        }
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
        onSeekComplete();
    }

    /** 停下并停在暂停状态 */
    public void stopPlayback() {
        videoView.pause();
        onStateChanged(STATE_STOPPED);
    }

    /** 释放播放器，回到只显示封面的状态 */
    public void release() {
        videoView.resetPlayer();
        prepared = false;
        pendingSeek = -1;
        resetState();
    }

    public void resetState() {
        currentState = STATE_IDLE;
        currentPosition = 0;
        coverView.setVisibility(VISIBLE);
        showPlayIcon();
        handlePlayEnd();
    }

    /** 重新绘制当前画面 */
    public void refresh() {
        videoView.refreshRender();
    }

    public void setControlsShown(boolean shown) {
        if (shown) {
            showPlayIcon();
        } else {
            hidePlayIcon();
        }
    }

    public void setCover_url(String url) {
        coverUrl = url;
    }

    public void setCover_type(ImageView.ScaleType scaleType) {
        coverScaleType = scaleType;
    }

    /** 显示封面图 */
    public void showCover() {
        coverView.setVisibility(VISIBLE);
        if (!StringUtils.isEmpty(coverUrl)) {
            ImageLoadParams params = new ImageLoadParams();
            params.scaleType = coverScaleType;
            ImageLoader.getInstance().displayImage(getContext(), coverView, coverUrl, params, null);
        }
    }

    public void setPlayIconSize(int width, int height) {
        ViewGroup.LayoutParams params = playIcon.getLayoutParams();
        params.width = width;
        params.height = height;
        playIcon.setLayoutParams(params);
    }

    public void setPlayIconClickListener(OnClickListener listener) {
        playIcon.setOnClickListener(listener);
    }
}
