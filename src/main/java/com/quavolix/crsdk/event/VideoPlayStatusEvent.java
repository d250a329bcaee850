package com.quavolix.crsdk.event;

/**
 * 视频播放进度：code 为资讯 id，data 为进度
 */
public class VideoPlayStatusEvent {
    public int code;
    public Integer data;

    public VideoPlayStatusEvent(int code, Integer data) {
        this.code = code;
        this.data = data;
    }
}
