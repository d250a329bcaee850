package com.quavolix.crsdk.event;

import com.quavolix.crsdk.model.CRModel;

/**
 * 动图广告事件：code 0 播放 data 的动图，2 显示，3 隐藏
 */
public class AnimADEvent {
    public int code;
    public CRModel data;

    public AnimADEvent(int code, CRModel data) {
        this.code = code;
        this.data = data;
    }
}
