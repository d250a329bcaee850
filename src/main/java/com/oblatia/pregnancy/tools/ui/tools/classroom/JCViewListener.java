package com.oblatia.pregnancy.tools.ui.tools.classroom;

import android.content.Context;
import android.view.TextureView;
import android.view.ViewGroup;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.JCTopicVideoView;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.event.JumpToFullEvent;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 妈妈课堂音视频播放器的操作：播放、暂停、重播的统计；视频课程点全屏时转到全屏播放页，从当前进度接着播
 */
public class JCViewListener implements ViewListener {
    /**
     * 课程类型：1 视频，其他为音频
     */
    private final int type;
    private final Context context;
    private final JCTopicVideoView videoView;
    private final VideoViewInfo videoViewInfo;
    private final VideoPlayStatus playStatus;

    public JCViewListener(Context context, JCTopicVideoView videoView, VideoViewInfo videoViewInfo,
                          VideoPlayStatus playStatus, int type) {
        this.context = context;
        this.videoView = videoView;
        this.videoViewInfo = videoViewInfo;
        this.playStatus = playStatus;
        this.type = type;
    }

    private void track(String event) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type == 1 ? "视频" : "音频");
        AnalysisClickAgent.onEvent(context, event, params);
    }

    @Override
    public void onClickVideoView() {
    }

    @Override
    public void onClickReplayOver() {
        track("wzxq-cb");
    }

    @Override
    public void onClickPlayOver() {
        track("wzxq-bf");
    }

    @Override
    public void onClickPauseOver() {
        track("wzxq-zt");
    }

    /**
     * 只有视频课程可以全屏
     */
    @Override
    public void onClickFullScreen() {
        if (type != 1 || videoView == null || playStatus == null) {
            return;
        }
        track("wzxq-qp");
        EventBus.getDefault().post(new JumpToFullEvent(videoView.getPosition(), playStatus.uniqueVideoListId));
        playStatus.changeVideoPlayStatus(false, true, false, false);
        videoView.stopAndRelease(false, false, false);
        videoView.changeJumpToFull(true);
        JCFullScreenActivity.toJCFullScreenActivity(context, videoView.getPosition(), playStatus, videoViewInfo,
                new FullScreenController());
    }

    @Override
    public void onClickComplte() {
    }

    @Override
    public void onSeekTouchUp(boolean flag) {
    }

    @Override
    public void onSeekTouchDown(boolean flag) {
    }

    @Override
    public void onClickBack() {
    }

    @Override
    public void onProgressStatusCallback(VideoProgressStatus videoProgressStatus) {
    }

    /**
     * 全屏播放页：用同样的播放器全屏播放，播完自动返回
     */
    private static class FullScreenController implements BaseFullScreenController {
        @Override
        public void handleProgressStatusCallback(VideoProgressStatus progressStatus) {
        }

        @Override
        public void resetVideoInfo(JCVideoView videoView, int startTime, VideoPlayStatus videoPlayStatus,
                                   VideoViewInfo videoViewInfo, ViewListener viewListener,
                                   TextureView.SurfaceTextureListener surfaceTextureListener) {
            ((JCTopicVideoView) videoView).setUpVideoInfo(startTime, videoPlayStatus, videoViewInfo,
                    new VideoViewSetInfo(false, false, true, true, true, 0, 0), viewListener, surfaceTextureListener);
            videoView.initPlayStatues();
        }

        @Override
        public JCVideoView createJCVideoView(Context context) {
            JCTopicVideoView view = new JCTopicVideoView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public boolean isCompleteBack() {
            return true;
        }

        @Override
        public void releaseAll() {
        }
    }
}
