/*
 * Plays video full screen, with a handler that pauses it when a telephone event arrives. The start
 * method keeps the position and controller in static fields and passes the play status and view
 * info as extras. pausedByCall lets a pausing state act once, and is cleared when states 0 or 2
 * arrive.
 */
package com.quavolix.news.ui;

import android.content.Context;
import android.content.Intent;

import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.video.view.VideoViewInfo;
import com.quavolix.news.event.NewsReceiverTelephoneEvent;

/**
 * 自定义全屏播放界面
 */
public class NewsFullScreenActivity extends JCFullScreenActivity {

    /**
     * 电话打入是否由于电话而中断的播放
     */
    private boolean pausedByCall;

    public static void toJCFullScreenActivity(Context context, int position, VideoPlayStatus status, VideoViewInfo info, BaseFullScreenController fullScreenController) {
        NewsFullScreenActivity.position = position;
        mFullScreenController = fullScreenController;
        Intent intent = new Intent(context, NewsFullScreenActivity.class);
        intent.putExtra("intent_video_play_status_key", status);
        intent.putExtra("intent_video_view_info_key", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Started from the application context, which is why NEW_TASK is added.
        context.getApplicationContext().startActivity(intent);
    }

    public void onEventMainThread(NewsReceiverTelephoneEvent event) {
        switch (event.state) {
            // call states that pause playback
            case 1:
            case 3:
                // The flag is set even if nothing was playing, so a repeated pausing state does
                // nothing until 0 or 2 clears it.
                if (!pausedByCall) {
                    if (mJCVideoView.checkDataNormal() && JCMediaManager.getInstance().getMediaPlayer().isPlaying()) {
                        mJCVideoView.pause(true);
                        mVideoPlayStatus.changeVideoPlayStatus(false, true, true, false);
                    }
                    pausedByCall = true;
                }
                break;
            case 0:
            case 2:
                // Clearing only resets the flag; playback is not resumed here.
                pausedByCall = false;
                break;
        }
    }

}
