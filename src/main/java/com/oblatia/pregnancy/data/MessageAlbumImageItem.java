package com.oblatia.pregnancy.data;

public class MessageAlbumImageItem {
    private String event_id;
    private String type;

    public String getEvent_id() {
        return event_id;
    }

    public String getType() {
        return type;
    }
}
