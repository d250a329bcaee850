package com.quavolix.crsdk.event;

/**
 * 视频详情页关闭时把视频上报进度带回列表：code 为列表中的位置，data 为上报状态
 */
public class ReportStatusEvent {
    public int code;
    public Integer data;

    public ReportStatusEvent(int code, Integer data) {
        this.code = code;
        this.data = data;
    }
}
