package com.quavolix.crsdk.video.screen;

import android.content.Context;
import android.view.TextureView;

import com.quavolix.crsdk.video.core.VideoProgressStatus;
import com.quavolix.crsdk.video.core.ViewListener;
import com.quavolix.crsdk.video.view.JCVideoView;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;

/**
 * What the full-screen video page asks of the page that opened it: which view to build, how to
 * set it up and what to do with progress points.
 */
public interface BaseFullScreenController {

    /** A progress point of the full-screen playing (start, quarter, complete...). */
    void handleProgressStatusCallback(VideoProgressStatus progressStatus);

    /** Sets the full-screen view up for the video, starting at startTime. */
    void resetVideoInfo(JCVideoView videoView, int startTime, VideoPlayStatus videoPlayStatus, VideoViewInfo videoViewInfo,
                        ViewListener viewListener, TextureView.SurfaceTextureListener surfaceTextureListener);

    /** Builds the view shown full screen. */
    JCVideoView createJCVideoView(Context context);

    /** Whether the page closes by itself once the video is complete. */
    boolean isCompleteBack();

    /** The page is gone; drop references. */
    void releaseAll();
}
