package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

/**
 * 时光轴上的一张照片或一段视频（type 0 照片、1 视频），属于一个事件（event_id）；本地待同步的记录 needSync 为 1。
 */
public class TimeLineModel extends BaseDO {
    private long userId;
    private String baby_id;
    private int id;
    private long event_id;
    private long vid;
    private int type;
    private String picture_url;
    private String local_url;
    private String httpUrl;
    private String video_url;
    private int video_time;
    private long taken_at;
    private String taken_date;
    private String baby_taken_time;
    private String created_at;
    private String updated_at;
    private int is_delete;
    private int is_private;
    private int needSync;
    private int identity_id;
    private String identity_name;
    private int tag_id;
    private String tag_name;
    private String order_id;
    private int share_flag;
    private String user_id_add;
    private long startTime;
    private long endTime;
    /** Upload state of the local file behind this item (-1 none, else the publish status); not stored. */
    @Transient
    private int exType = -1;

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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getVideo_time() {
        return video_time;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public void setTaken_at(long taken_at) {
        this.taken_at = taken_at;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(String taken_date) {
        this.taken_date = taken_date;
    }

    public String getBaby_taken_time() {
        return baby_taken_time;
    }

    public void setBaby_taken_time(String baby_taken_time) {
        this.baby_taken_time = baby_taken_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public int getNeedSync() {
        return needSync;
    }

    public void setNeedSync(int needSync) {
        this.needSync = needSync;
    }

    public int getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(int identity_id) {
        this.identity_id = identity_id;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getExType() {
        return exType;
    }

    public void setExType(int exType) {
        this.exType = exType;
    }

    public int getShare_flag() {
        return share_flag;
    }

    public void setShare_flag(int share_flag) {
        this.share_flag = share_flag;
    }

    public String getUser_id_add() {
        return user_id_add;
    }

    public void setUser_id_add(String user_id_add) {
        this.user_id_add = user_id_add;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
