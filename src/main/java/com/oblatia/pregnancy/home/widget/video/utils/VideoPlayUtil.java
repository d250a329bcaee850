/*
 * Static helpers that move a list video between playback states: auto-start when on screen, mark
 * completion, and hand off to a full-screen activity. Each one pairs a call on the video view with
 * an update to the shared VideoPlayStatus through changeVideoPlayStatus.
 */
package com.oblatia.pregnancy.home.widget.video.utils;

import android.content.Context;

import com.oblatia.pregnancy.home.widget.video.JCMotherVideoView;
import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.event.JumpToFullEvent;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicFullScreenController;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

public class VideoPlayUtil {
    protected static final String TAG = "VideoPlayUtil";

    /**
     * 视频处于屏幕内时自动播放
     */
    public static void resumePlayOnFullScreen(JCMotherVideoView videoView, VideoPlayStatus batchPlayStatus) {
        LogUtils.log(TAG, "视频处于屏幕内,开始自动播放");
        try {
            // Acts only for an active view that is not already playing, and updates the status
            // only if startPlay, resumed from the saved progress, returns true; any exception,
            // including one from a null argument, is logged and swallowed.
            if (videoView.isActive()) {
                if (!batchPlayStatus.isPlaying && videoView.startPlay(batchPlayStatus.progress)) {
                    batchPlayStatus.changeVideoPlayStatus(true, true, false, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放完成
     */
    public static void onVideoComplete(JCMotherVideoView videoView, VideoPlayStatus batchPlayStatus) {
        // Has no try block, so a null argument throws; an inactive view leaves the status
        // unchanged.
        if (videoView.isActive()) {
            // 视频播放完成
            batchPlayStatus.changeVideoPlayStatus(false, true, false, true);
        }
    }

    /**
     * 跳转至全屏
     */
    public static void startFullScreen(Context mContext, JCMotherVideoView videoView, VideoPlayStatus batchPlayStatus, VideoViewInfo batchViewInfo) {
        // The event carries the position and list id before the status changes, and the view is
        // paused and flagged before the activity is launched with the same status and view-info
        // objects.
        EventBus.getDefault().post(new JumpToFullEvent(videoView.getPosition(), batchPlayStatus.uniqueVideoListId));
        batchPlayStatus.changeVideoPlayStatus(false, true, false, false);
        videoView.pause(false);
        videoView.changeJumpToFull(true);
        JCFullScreenActivity.toJCFullScreenActivity(mContext, videoView.getPosition(), batchPlayStatus, batchViewInfo, new TopicFullScreenController(null));
    }
}
