package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class BabyAlbumNotifyItemDO extends BaseDO {
    private String avatar;
    private int baby_id;
    private int comment_status;
    private String content;
    private long created_at;
    private int event_id;
    private int event_status;
    private int event_type;
    private int msg_id;
    private String pic_url;
    private String timeFormat;
    private int type;
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public int getComment_status() {
        return comment_status;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getEvent_id() {
        return event_id;
    }

    public int getEvent_status() {
        return event_status;
    }

    public int getEvent_type() {
        return event_type;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }
}
