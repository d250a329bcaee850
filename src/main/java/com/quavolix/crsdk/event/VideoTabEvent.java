package com.quavolix.crsdk.event;

/**
 * 视频 tab 的广告事件：code 1 请求了视频 tab 的广告，2 隐藏倒计时广告
 */
public class VideoTabEvent {
    public int code;
    public int data;

    public VideoTabEvent(int code, int data) {
        this.code = code;
        this.data = data;
    }
}
