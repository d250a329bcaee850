/*
 * Holds the handle returned by NativePlayerControl.init and passes it as the first argument of
 * each later native call, so init must run first; until then the handle is -1. Source timings are
 * multiplied by 1000 before video or image sources are added. Playing and recording both start
 * through one native call that differs only in its mode argument.
 */
package com.aliyun.qupai.editor.impl;

import com.aliyun.common.project.MediaType;
import com.duanqu.qupai.player.NativePlayerControl;

/**
 * JNI封装类
 */
class NativeControlWrapper {
    /**
     * The value -1 means init has not run; only init replaces it.
     */
    private long mControlId = -1;

    /***************************************************************************
     * MARK - 初始化方法
     */
    public void init() {
        mControlId = NativePlayerControl.init();
    }

    public void setCallBack(NativePlayerControl.CallBack cb) {
        NativePlayerControl.setCallBack(mControlId, cb);
    }


    public void addSource(String pathname, long start, long end, long beginTime, int videoWidth, int videoHeight,
            int videoRotation, MediaType info, long duration) {
        // Media types other than the two cases below add nothing, and a null type throws
        // NullPointerException at the switch.
        switch (info) {
            case ANY_VIDEO_TYPE:
                // Video is added as a start offset and a length: start 2, end 5 and beginTime 10
                // become 2000, 3000 and 10000.
                NativePlayerControl.addVideoSource(mControlId, pathname, start * 1000, (end - start) * 1000,
                        beginTime * 1000L, videoWidth, videoHeight, videoRotation);
                break;
            case ANY_IMAGE_TYPE:
                // For images, the separate duration argument sets the display length and is scaled
                // by 1000, like beginTime.
                NativePlayerControl.addImageSource(mControlId, pathname, duration * 1000L, beginTime * 1000L,
                        videoWidth, videoHeight, videoRotation);
                break;
        }
    }


    public void pause(boolean isForce) {
        NativePlayerControl.pause(mControlId, isForce);
    }

    /**
     * 继续播放
     */
    public void resume() {
        NativePlayerControl.resume(mControlId);
    }

    public void startPlaying() {
        // startPlaying and startRecording call the same native start, passing mode 0 or mode 1.
        NativePlayerControl.start(mControlId, 0);
    }

    public void startRecording() {
        NativePlayerControl.start(mControlId, 1);
    }

    public void cancel(boolean wait) {
        NativePlayerControl.cancel(mControlId, wait);
    }

    public void restart() {
        NativePlayerControl.restart(mControlId);
    }

    public void seek(long pos) {
        // Unlike addSource, seek passes the position to the native layer without scaling it.
        NativePlayerControl.seek(mControlId, pos);
    }

    public long getDuration() {
        return NativePlayerControl.getDuration(mControlId);
    }

    public long getPlayTime() {
        return NativePlayerControl.getPlayTime(mControlId);
    }

    public void setAudioTerminal(long time) {
        NativePlayerControl.setAudioTerminal(mControlId, time);
    }

    public void setVideoTerminal(long time) {
        NativePlayerControl.setVideoTerminal(mControlId, time);
    }

    /***************************************************************************
     * MARK - 释放方法
     */
    public void release() {
        NativePlayerControl.release(mControlId);
    }

    public void resetPlaySource() {
        NativePlayerControl.resetSource(mControlId);
    }
}
