package com.quavolix.crsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.crsdk.video.view.VideoViewSetInfo;

/**
 * Video of a content page (topic, lesson, news): one slot at position 0 with the seek bar, shown
 * inline or as the full-screen player.
 */
public class JCTopicVideoView extends JCVideoView {

    public JCTopicVideoView(Context context) {
        super(context);
    }

    public JCTopicVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the video up.
     *
     * @param startTime       where to start, in milliseconds (stored as the slot's progress)
     * @param surfaceCallback texture callbacks of the page; null lets the view handle them
     */
    public void setUpVideoInfo(int startTime, VideoPlayStatus videoPlayStatus, VideoViewInfo videoViewInfo,
                               VideoViewSetInfo videoViewSetInfo, ViewListener viewListener,
                               TextureView.SurfaceTextureListener surfaceCallback) {
        if (videoPlayStatus != null && startTime > 0) {
            videoPlayStatus.progress = startTime;
        }
        boolean full = videoViewSetInfo != null && videoViewSetInfo.isFullScreen;
        setUp(0, full ? FRONT_TYPE_FULL : FRONT_TYPE_NORMAL,
                videoViewSetInfo != null && videoViewSetInfo.isNeedFinishContent, true,
                videoPlayStatus, videoViewInfo, videoViewSetInfo, viewListener, surfaceCallback);
    }
}
