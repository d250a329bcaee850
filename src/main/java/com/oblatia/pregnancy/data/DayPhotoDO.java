package com.oblatia.pregnancy.data;

public class DayPhotoDO {
    private String baby_id;
    private long endTime;
    private String event_id;
    private long id;
    private String identity_id;
    private String picture_url;
    private long startTime;
    private long taken_at;
    private String taken_date;
    private int type;
    private String video_url;

    public String getBaby_id() {
        return baby_id;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEvent_id() {
        return event_id;
    }

    public long getId() {
        return id;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public int getType() {
        return type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setId(long id) {
        this.id = id;
    }
}
