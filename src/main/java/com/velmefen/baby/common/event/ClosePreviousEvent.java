/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.velmefen.baby.common.event;

/**
 * 创建和选择关注宝宝成功 - 》 关闭宝宝注册页面
 */
public class ClosePreviousEvent {
    public ClosePreviousEvent() {
    }
}
