package com.oblatia.pregnancy.middleware.event;

import java.util.List;

/**
 * 时光轴同步完成，timeLines为同步时删除的图片地址
 */
public class SyncTimeLineEvent {
    public List<String> timeLines;

    public SyncTimeLineEvent(List<String> timeLines) {
        this.timeLines = timeLines;
    }
}
