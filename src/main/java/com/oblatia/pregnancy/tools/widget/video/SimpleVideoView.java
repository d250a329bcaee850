package com.oblatia.pregnancy.tools.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 简单的视频播放：设置地址后播放，可静音；播放状态回调给PlayStatusChangeHelper
 */
public class SimpleVideoView extends FrameLayout {
    private final VideoView videoView;
    private PlayStatusChangeHelper statusChangeListener;
    private String url;
    private boolean soundEnable = true;
    private int aspectRatio;
    private MediaPlayer mediaPlayer;
    private boolean started;
    private boolean playing;

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applySound();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && statusChangeListener != null) {
                    statusChangeListener.onPlayStart();
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                if (statusChangeListener != null) {
                    statusChangeListener.onPlayComplete();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                if (statusChangeListener != null) {
                    statusChangeListener.onPlayError();
                }
                return true;
            }
        });
    }

    public void setStatusChangeListener(PlayStatusChangeHelper listener) {
        this.statusChangeListener = listener;
    }

    /**
     * 画面的缩放方式：0 完整显示在控件内（留边），1 铺满控件（裁去多出的部分）
     */
    public void setAspectRatio(int mode) {
        this.aspectRatio = mode;
        requestLayout();
    }

    public void setUrl(String url) {
        if (url != null && !url.equals(this.url)) {
            this.url = url;
            started = false;
        }
    }

    public String getUrl() {
        return url;
    }

    public void setSoundEnable(boolean enable) {
        this.soundEnable = enable;
        applySound();
    }

    /**
     * 从头或从暂停处开始播放
     */
    public void start() {
        if (url == null) {
            return;
        }
        if (!started) {
            videoView.setVideoURI(Uri.parse(url));
            started = true;
        }
        videoView.start();
        playing = true;
    }

    public void play() {
        start();
    }

    /**
     * 进入播放中的显示（封面等由调用方隐藏）
     */
    public void enterPlayState() {
        setKeepScreenOn(true);
    }

    public void pause() {
        if (playing) {
            videoView.pause();
            playing = false;
            if (statusChangeListener != null) {
                statusChangeListener.onPlayPause();
            }
        }
        setKeepScreenOn(false);
    }

    public void stop() {
        videoView.stopPlayback();
        playing = false;
        started = false;
        mediaPlayer = null;
        setKeepScreenOn(false);
    }

    /**
     * 回到初始状态，下次播放重新加载
     */
    public void reset() {
        if (playing) {
            videoView.pause();
        }
        playing = false;
        started = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return started ? videoView.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return started ? videoView.getDuration() : 0;
    }

    private void applySound() {
        if (mediaPlayer != null) {
            try {
                float volume = soundEnable ? 1f : 0f;
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 铺满：把按比例缩在控件内的画面放大到盖住整个控件
        if (aspectRatio == 1 && videoView.getWidth() > 0 && videoView.getHeight() > 0) {
            float scale = Math.max((float) getWidth() / videoView.getWidth(), (float) getHeight() / videoView.getHeight());
            videoView.setScaleX(scale);
            videoView.setScaleY(scale);
        } else {
            videoView.setScaleX(1f);
            videoView.setScaleY(1f);
        }
    }
}
