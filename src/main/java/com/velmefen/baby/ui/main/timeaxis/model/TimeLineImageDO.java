package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 已上传照片的本地路径与网络地址的对应。
 */
public class TimeLineImageDO extends BaseDO {
    private long userId;
    private String baby_id;
    private String local_url;
    private String http_url;
    private long event_id;
    private long vid;

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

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

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getHttp_url() {
        return http_url;
    }

    public void setHttp_url(String http_url) {
        this.http_url = http_url;
    }

}
