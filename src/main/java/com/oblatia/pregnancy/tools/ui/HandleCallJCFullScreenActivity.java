/*
 * Full-screen video activity that pauses playback on ReceiverTelephoneEvent states 1 and 3, at
 * most once until state 0 or 2 clears the flag. The static setters write the playback position and
 * full-screen controller into static fields inherited from JCFullScreenActivity.
 */
package com.oblatia.pregnancy.tools.ui;

import com.quavolix.crsdk.video.JCFullScreenActivity;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.screen.BaseFullScreenController;
import com.oblatia.pregnancy.middleware.event.ReceiverTelephoneEvent;

/**
 * 处理来电时视频的暂停
 */

public class HandleCallJCFullScreenActivity extends JCFullScreenActivity {

    /**
     * 来电时是否已暂停播放
     */
    private boolean isCallPaused;
    public void onEventMainThread(ReceiverTelephoneEvent event) {
        switch (event.state) {
            case 0:
            case 2:
                isCallPaused = false;
                break;
            case 1:
            case 3:
                // The flag is set even when nothing was playing, so repeated 1 or 3 states skip
                // the check until a reset.
                if(!isCallPaused){
                    if(JCMediaManager.getInstance().isPlaying()){
                        mJCVideoView.pause(true);
                    }
                    isCallPaused = true;
                }
                break;
        }
    }

    /**
     * 设置播放位置
     * @param position
     */
    public static void setPosition(int position){
        HandleCallJCFullScreenActivity.position = position;
    }
    /**
     * 设置全屏控制器
     * @param mFullScreenController
     */
    public static void setFullScreenController(BaseFullScreenController mFullScreenController){
        HandleCallJCFullScreenActivity.mFullScreenController = mFullScreenController;
    }
}
