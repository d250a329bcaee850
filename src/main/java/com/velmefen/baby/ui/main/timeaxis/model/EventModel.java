package com.velmefen.baby.ui.main.timeaxis.model;

/**
 * 同步发布后服务器回传的一个事件：服务端 id、客户端创建时间和同步错误。
 */
public class EventModel {
    private long event_id;
    private String user_id;
    private String created_at;
    private String client_created_at;
    private long taken_date;
    private int sync_error;
    private String sync_msg;

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getClient_created_at() {
        return client_created_at;
    }

    public void setClient_created_at(String client_created_at) {
        this.client_created_at = client_created_at;
    }

    public long getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(long taken_date) {
        this.taken_date = taken_date;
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
