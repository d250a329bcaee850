/*
 * Wraps a PlayerControl behind the AliyunIPlayer interface. Start, seek, pause, resume and stop
 * are logged at debug level and then forwarded. Position, duration and play state are read from
 * the control on each call. Width, height and rotation are the values given to the constructor,
 * and nothing here updates them. The constructor rejects a null control, so later calls can
 * dereference it freely.
 */
package com.aliyun.qupai.editor.impl;

import android.util.Log;

import com.aliyun.qupai.editor.AliyunIPlayer;
import com.aliyun.qupai.editor.OnPlayCallback;
import com.aliyun.qupai.editor.OnPreparedListener;
import com.aliyun.struct.common.VideoDisplayMode;

class AliyunPlayer implements AliyunIPlayer {
    private final PlayerControl player;

    private int width;
    private int height;
    private int rotate;
    /**
     * The tag uses the interface name rather than this class name, so these log lines appear under
     * AliyunIPlayer.
     */
    private static final String TAG = AliyunIPlayer.class.getName();

    AliyunPlayer(PlayerControl player, int width, int height, int rotate) {
        // Failing here makes a missing control show up where the player is built, not at the first
        // playback call.
        if (player == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        this.player = player;
        this.width = width;
        this.height = height;
        this.rotate = rotate;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.player.setOnPreparedListener(listener);
    }
    @Override
    public void setOnPlayCallbackListener(OnPlayCallback listener) {
        this.player.setOnPlayCallbackListener(listener);
    }

    @Override
    public void start() {
        Log.d(TAG,"player start");
        this.player.start();
    }

    @Override
    public void seek(long pos) {
        Log.d(TAG,"player seek");
        this.player.seek(pos);
    }

    @Override
    public void pause() {
        Log.d(TAG,"player pause");
        this.player.pause();
    }
    @Override
    public void resume(){
        Log.d(TAG,"player resume");
        this.player.resume();
    }

    @Override
    public void stop() {
        Log.d(TAG,"player stop");
        // Stopping is three steps on the control, in order: pause playback, stop drawing, then
        // cancel.
        this.player.pause();
        this.player.stopDraw();
        this.player.cancel();
    }

    @Override
    public long getCurrentPosition() {
        // Read from the control on every call, so it follows playback progress instead of a stored
        // value.
        return this.player.getPlayTime();
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public int getVideoWidth() {
        // Returns the constructor value, even if the control's source changes later.
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }

    @Override
    public int getRotation() {
        return rotate;
    }

    @Override
    public boolean isAudioSilence() {
        return this.player.isAudioSilence();
    }

    /**
     * 设置静音
     */
    @Override
    public void setAudioSilence(boolean isSilence) {
        this.player.setAudioSilence(isSilence);
    }

    @Override
    public void setVolume(int volume) {
        this.player.setVolume(volume);
    }

    /**
     * 设置播放窗口显示模式
     * @param displayMode
     */
    @Override public void setDisplayMode(VideoDisplayMode displayMode) {
        // A null mode is ignored. Otherwise the enum's ordinal is passed, so reordering the
        // VideoDisplayMode constants changes which mode the control receives.
        if (displayMode != null) {
            this.player.setDisplayMode(displayMode.ordinal());
        }
    }

    /**
     * 设置画布背景颜色
     * @param color
     */
    @Override
    public void setFillBackgroundColor(int color) {
        this.player.setFillBackgroundColor(color);
    }
}
