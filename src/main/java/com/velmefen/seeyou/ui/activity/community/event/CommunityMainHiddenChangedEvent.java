/*
 * Tells listeners whether the community main page became hidden (true) or shown (false).
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 社区主页面隐藏显示状态变化的event
 */
public class CommunityMainHiddenChangedEvent {
    private boolean hidden;

    public CommunityMainHiddenChangedEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean getHidden() {
        return hidden;
    }
}
