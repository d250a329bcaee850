/*
 * Reports whether the community has any content, set once at construction.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 检查社区是否有内容的事件
 */
public class CheckHasCircleEvent {
    public boolean hasCircle = false;

    public CheckHasCircleEvent(boolean hasCircle) {
        this.hasCircle = hasCircle;
    }
}
