package com.oblatia.pregnancy.event;

/**
 * 宝宝相册通知开关的设置结果
 */
public class NotifySetEvent {
    public boolean checked;

    public NotifySetEvent(boolean checked) {
        this.checked = checked;
    }
}
