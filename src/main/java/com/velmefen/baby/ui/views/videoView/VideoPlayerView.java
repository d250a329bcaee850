package com.velmefen.baby.ui.views.videoView;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.media.player.client.ui.QuavolixPlayerView;

/**
 * 宝宝相册里播放视频的画面：QuavolixPlayerView 再加上全局的“允许用流量播放”开关、统计用的页面标记和硬解开关。
 */
public class VideoPlayerView extends QuavolixPlayerView {

    /** 用户已同意在非 wifi 网络下播放，对所有播放器生效 */
    public static boolean allowMobilePlay = false;

    private String action;

    /** 当前视频画面的宽高（像素） */
    public int mVideoWidth;
    public int mVideoHeight;

    private boolean hardwareEnabled = true;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        super.setVideoSize(width, height);
    }

    /** 发起播放的页面标记，统计播放时使用 */
    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setHardwareEnabled(boolean hardwareEnabled) {
        this.hardwareEnabled = hardwareEnabled;
    }

    public boolean isHardwareEnabled() {
        return hardwareEnabled;
    }

    /**
     * 已缓冲的百分比：本地文件及已准备好的视频按整段可播算，未准备好时为 0。
     */
    public int getBufferPercentage() {
        return getDuration() > 0 ? 100 : 0;
    }
}
