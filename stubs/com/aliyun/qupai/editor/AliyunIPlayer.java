// Stand-in for the Aliyun/Qupai short-video SDK (native engine, served by no registry): plays the edited video.
package com.aliyun.qupai.editor;

import com.aliyun.struct.common.VideoDisplayMode;

public interface AliyunIPlayer {
    void setOnPreparedListener(OnPreparedListener listener);

    void setOnPlayCallbackListener(OnPlayCallback listener);

    void start();

    void seek(long pos);

    void pause();

    void resume();

    void stop();

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    int getVideoWidth();

    int getVideoHeight();

    int getRotation();

    boolean isAudioSilence();

    void setAudioSilence(boolean silence);

    void setVolume(int volume);

    void setDisplayMode(VideoDisplayMode displayMode);

    void setFillBackgroundColor(int color);
}
