package com.oblatia.pregnancy.data;

/**
 * 相册消息中的一张图片
 */
public class MessageAlbumImageItem {
    private String event_id;
    private int type;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
