package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 编辑事件
 */
public class EcoEditEvent {
    public boolean changed;
    public boolean saved;

    public EcoEditEvent(boolean changed, boolean saved) {
        this.changed = changed;
        this.saved = saved;
    }

}
