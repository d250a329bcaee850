package com.oblatia.pregnancy.home.widget.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.oblatia.pregnancy.home.widget.video.utils.VideoPlayUtil;
import com.quavolix.crsdk.video.JCTopicVideoView;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;

/**
 * 妈妈变化页头部的视频：crsdk 的话题视频播放器，加上本页要的广告模式、播放进度回调、
 * 判断自动播放的可见区域和跳转全屏。
 */
public class JCMotherVideoView extends JCTopicVideoView {

    private static final int PROGRESS_INTERVAL = 500;

    /**
     * 播放开始、播放进度（毫秒）、控制条显示
     */
    public interface VideoMediaListener {
        void onMediaStart();

        void onProgress(long position);

        void onPanelShow();
    }

    /**
     * 本页视频的设置：通用设置之外，是否广告、是否要控制条、是否隐藏封面和播放按钮
     */
    public static class MotherVideoSetInfo extends VideoViewSetInfo {
        public boolean isAd;
        public boolean isNeedControllerBar;
        public boolean hideFrontCover;
        public boolean hidePlayIcon;

        public MotherVideoSetInfo(boolean isNeedAutoPlay, boolean isFullScreen, boolean isNeedVoice, boolean isNotNeedFullScreen,
                                  boolean isNeedFinishContent, int viewWidth, int viewHeight) {
            super(isNeedAutoPlay, isFullScreen, isNeedVoice, isNotNeedFullScreen, isNeedFinishContent, viewWidth, viewHeight);
        }
    }

    private VideoMediaListener mediaListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaListener != null && isPlaying()) {
                mediaListener.onProgress(getPlayer().getCurrentPos());
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public JCMotherVideoView(Context context) {
        super(context);
    }

    public JCMotherVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMediaListener(VideoMediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * 设置视频：从 progress（毫秒）开始；广告视频不要控制条
     */
    public void setUp(long progress, VideoPlayStatus videoPlayStatus, VideoViewInfo videoViewInfo, VideoViewSetInfo videoViewSetInfo,
                      ViewListener viewListener, TextureView.SurfaceTextureListener surfaceCallback) {
        if (videoPlayStatus != null && progress > 0) {
            videoPlayStatus.progress = progress;
        }
        MotherVideoSetInfo motherSetInfo = getMotherSetInfo(videoViewSetInfo);
        boolean controlBar = motherSetInfo == null || motherSetInfo.isNeedControllerBar || !motherSetInfo.isAd;
        setUp(0, FRONT_TYPE_NORMAL, false, controlBar, videoPlayStatus, videoViewInfo, videoViewSetInfo, viewListener, surfaceCallback);
    }

    private static MotherVideoSetInfo getMotherSetInfo(VideoViewSetInfo setInfo) {
        return setInfo instanceof MotherVideoSetInfo ? (MotherVideoSetInfo) setInfo : null;
    }

    /**
     * 判断自动播放的区域：底部遮住的高度、可见区域的上沿和下沿
     */
    public void setDisplayArea(int bottomMargin, int rangStart, int rangEnd) {
        initPlayStatues(bottomMargin, rangStart, rangEnd);
    }

    public boolean isPlaying() {
        return isCurrentOwner() && getPlayer().isPlaying();
    }

    /**
     * 共享的播放器正在为本视图播放
     */
    public boolean isActive() {
        return isCurrentOwner();
    }

    /**
     * 暂停并记下暂停状态
     */
    public void pause() {
        boolean playing = isPlaying();
        pause(true);
        if (playing && mVideoPlayStatus != null) {
            mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
        }
    }

    /**
     * 开始播放；auto 为自动播放（不在移动网络下播放）
     */
    public void startPlay(boolean auto) {
        doAutoPlay(auto);
    }

    public void enterFullScreen() {
        if (checkDataNormal()) {
            VideoPlayUtil.startFullScreen(getContext(), this, mVideoPlayStatus, mVideoViewInfo);
        }
    }

    public boolean isFullScreen() {
        return mIvFrontType == FRONT_TYPE_FULL;
    }

    public void exitFullScreen() {
        setFullScreenMode(false);
    }

    @Override
    protected int getVideoType() {
        MotherVideoSetInfo motherSetInfo = getMotherSetInfo(mVideoViewSetInfo);
        return motherSetInfo != null && motherSetInfo.isAd ? VIDEO_TYPE_AD : super.getVideoType();
    }

    @Override
    protected void showNormalUI() {
        super.showNormalUI();
        // The base constructor shows the normal state before this class's fields are set.
        if (handler != null) {
            handler.removeCallbacks(progressTask);
        }
        MotherVideoSetInfo motherSetInfo = getMotherSetInfo(mVideoViewSetInfo);
        if (motherSetInfo != null) {
            if (motherSetInfo.hideFrontCover) {
                mCoverView.setVisibility(View.GONE);
            }
            if (motherSetInfo.hidePlayIcon) {
                mStartButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void showPlayingUI() {
        super.showPlayingUI();
        if (mediaListener != null) {
            mediaListener.onMediaStart();
            if (mIsEnableControlBar) {
                mediaListener.onPanelShow();
            }
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    @Override
    protected void showPausedUI() {
        super.showPausedUI();
        handler.removeCallbacks(progressTask);
    }

    @Override
    protected void showCompleteUI() {
        super.showCompleteUI();
        handler.removeCallbacks(progressTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTask);
    }
}
