package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 某一天（date）某事件的标题；本地改过而未同步的 needSync 为 1。
 */
public class DateTitleModel extends BaseDO {
    private long userId;
    private String baby_id;
    private long date;
    private long event_id;
    private String title;
    private String created_at;
    private int needSync;
    private int sync_error;
    private String sync_msg;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getNeedSync() {
        return needSync;
    }

    public void setNeedSync(int needSync) {
        this.needSync = needSync;
    }

    public int getSync_error() {
        return sync_error;
    }

    public void setSync_error(int sync_error) {
        this.sync_error = sync_error;
    }

    public String getSync_msg() {
        return sync_msg;
    }

    public void setSync_msg(String sync_msg) {
        this.sync_msg = sync_msg;
    }

}
