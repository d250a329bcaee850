package com.quavolix.crsdk.event;

/**
 * 有视频开始播放，其它播放器停止自己的播放
 */
public class VideoEvent {
    public int code;
    public Object data;

    public VideoEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
