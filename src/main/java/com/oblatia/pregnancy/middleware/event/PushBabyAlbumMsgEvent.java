package com.oblatia.pregnancy.middleware.event;

/**
 * 宝宝相册消息推送：1为有新的相册消息，2为相册消息已读；type与msgType是同一个值
 */
public class PushBabyAlbumMsgEvent {
    public int type;
    public int msgType;

    public PushBabyAlbumMsgEvent(int type) {
        this.type = type;
        this.msgType = type;
    }
}
