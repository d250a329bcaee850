package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 照片所在的事件。
 */
public class PicEventModel {
    private long event_id;
    private String title;

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
