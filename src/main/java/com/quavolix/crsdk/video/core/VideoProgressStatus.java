package com.quavolix.crsdk.video.core;

/**
 * 视频播放进度的节点
 */
public enum VideoProgressStatus {
    START(0),
    ONEQUARTER(1),
    HALF(2),
    THREEQUARTER(3),
    COMPLETE(4),
    PAUSE(5),
    CONTINUE(6),
    ERROR(7);

    private final int nCode;

    VideoProgressStatus(int code) {
        nCode = code;
    }

    public int value() {
        return nCode;
    }
}
