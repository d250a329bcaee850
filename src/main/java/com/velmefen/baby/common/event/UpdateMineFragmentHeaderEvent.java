/*
 * Marker event with no fields; its type alone tells the subscriber what to do.
 */
package com.velmefen.baby.common.event;

/**
 * 通知MineFragment显示当前宝宝信息
 */
public class UpdateMineFragmentHeaderEvent {
    public UpdateMineFragmentHeaderEvent() {
    }
}
