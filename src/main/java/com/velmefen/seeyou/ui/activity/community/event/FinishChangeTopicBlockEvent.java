/*
 * Signal event with no fields, sent when changing a post's bound group is finished.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * PS:发帖更换绑定圈子事件
 */
public class FinishChangeTopicBlockEvent {

    public FinishChangeTopicBlockEvent() {

    }
}
