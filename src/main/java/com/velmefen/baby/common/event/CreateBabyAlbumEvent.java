/*
 * Event carrying a single created flag, fixed by its constructor.
 */
package com.velmefen.baby.common.event;

/**
 * 创建宝宝相册有事件
 */
public class CreateBabyAlbumEvent {
    public boolean created;
    public CreateBabyAlbumEvent(boolean created){
        this.created=created;
    }
}
