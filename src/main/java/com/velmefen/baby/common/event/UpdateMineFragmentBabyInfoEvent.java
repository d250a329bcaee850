/*
 * Marker event with no fields; the notification is its type alone.
 */
package com.velmefen.baby.common.event;

/**
 * 通知MineFragment保存宝宝信息到内存
 */
public class UpdateMineFragmentBabyInfoEvent {
    public UpdateMineFragmentBabyInfoEvent() {
    }
}
