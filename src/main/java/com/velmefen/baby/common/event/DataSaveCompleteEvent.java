/*
 * Marker event with no fields; its class is the whole message.
 */
package com.velmefen.baby.common.event;

/**
 * 迁移/恢复数据保存完成，发出通知去获取身份信息
 */
public class DataSaveCompleteEvent {
    public DataSaveCompleteEvent() {
    }
}
