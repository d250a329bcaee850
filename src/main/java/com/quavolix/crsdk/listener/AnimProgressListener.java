package com.quavolix.crsdk.listener;

/**
 * 动图播放进度
 */
public interface AnimProgressListener {
    void animStart();

    void animProgress(int current, int total);

    void animEnd(boolean success);
}
