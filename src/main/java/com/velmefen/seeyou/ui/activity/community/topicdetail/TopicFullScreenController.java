/*
 * Configures full-screen playback of topic videos for the video library. It builds a full-screen
 * player that fills its parent and forwards share taps to the listener given at construction, then
 * loads the saved play state into the view. Progress callbacks and release are left empty, and
 * completion always returns back.
 */
package com.velmefen.seeyou.ui.activity.community.topicdetail;

import android.content.Context;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.video.JCTopicVideoView;
import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;
import com.oblatia.period.base.widget.CommonVideoFullPlayer;

/**
 * 话题视频全屏控制
 */

public class TopicFullScreenController implements BaseFullScreenController {
    private View.OnClickListener shareClickListener;

    public TopicFullScreenController(View.OnClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    @Override
    public void handleProgressStatusCallback(VideoProgressStatus progressStatus) {

    }

    /**
     * The view passed in must be a JCTopicVideoView, or the cast throws ClassCastException; the
     * player state is then reinitialised from the info just set.
     */
    @Override
    public void resetVideoInfo(JCVideoView videoView, int startTime, VideoPlayStatus videoPlayStatus, VideoViewInfo videoViewInfo, ViewListener viewListener, TextureView.SurfaceTextureListener surfaceTextureListener) {
        ((JCTopicVideoView)videoView).setUpVideoInfo(startTime, videoPlayStatus, videoViewInfo, new VideoViewSetInfo(false, false, true, true, true, 0, 0), viewListener, surfaceTextureListener);
        videoView.initPlayStatues();
    }

    @Override
    public JCVideoView createJCVideoView(Context context) {
        // The player fills its parent, and the share listener is passed on unchanged, so a null
        // listener reaches the player as null.
        CommonVideoFullPlayer commonVideoFullPlayer = new CommonVideoFullPlayer(context);
        commonVideoFullPlayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        commonVideoFullPlayer.setShareClickListener(shareClickListener);
        return commonVideoFullPlayer;
    }

    @Override
    public boolean isCompleteBack() {
        // Always true, for every video.
        return true;
    }

    @Override
    public void releaseAll() {
    }
}
