/*
 * Names, by int id, a group that has been closed.
 */
package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 关闭小组事件
 */
public class BlockCloseEvent {
    public int blockId;

    public BlockCloseEvent(int blockId) {
        this.blockId = blockId;
    }
}
