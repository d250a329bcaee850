/*
 * BaseDO record for one cloud photo or video, convertible both ways with TimeLineModel and
 * buildable from a Cloud.cloud.Photo message. The fields marked @Transient (isTitle, isLast, month
 * size, thumbnail, month age, calendar text and formatted video time) are extra values that no
 * constructor here fills; the rest mirror the message fields. Conversions copy field by field, and
 * each path copies a different subset, so a value can be lost on a round trip. Month, type and
 * user_id_del are not carried over from a TimeLineModel, and month is never passed into one.
 */
package com.velmefen.baby.ui.main.timeaxis.model;

import Response.baby.Cloud;

import android.text.TextUtils;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

public class CloudPhotoModel extends BaseDO {
    /**
     * isTitle and isLast are public flags with no accessors; they stay false until assigned.
     */
    @Transient
    public boolean isTitle = false;
    @Transient
    public boolean isLast = false;
    @Transient
    private int month_size;
    @Transient
    private String thumbnail;
    @Transient
    private String month_age;
    @Transient
    private String calendar_str;
    @Transient
    private String video_format_time;
    private int id;
    private int identity_id;
    private String picture_url;
    private String identity_name;
    private int is_private;
    private String taken_date;
    private long taken_at;
    private String baby_id;//babyId
    private String video_url;
    private String month;
    private long video_time;
    private long event_id;
    private String user_id_add;
    private int type;
    private String user_id_del;
    private int tag_id;
    private int is_delete;
    private String created_at;
    private String updated_at;
    private String tag_name;
    private String local_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_id_del() {
        return user_id_del;
    }

    public void setUser_id_del(String user_id_del) {
        this.user_id_del = user_id_del;
    }

    public int getMonth_size() {
        return month_size;
    }

    public void setMonth_size(int month_size) {
        this.month_size = month_size;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMonth_age() {
        return month_age;
    }

    public void setMonth_age(String month_age) {
        this.month_age = month_age;
    }

    public String getCalendar_str() {
        return calendar_str;
    }

    public void setCalendar_str(String calendar_str) {
        this.calendar_str = calendar_str;
    }

    public String getVideo_format_time() {
        return video_format_time;
    }

    public void setVideo_format_time(String video_format_time) {
        this.video_format_time = video_format_time;
    }

    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public long getVideo_time() {
        return video_time;
    }

    public void setVideo_time(long video_time) {
        this.video_time = video_time;
    }

    /**
     * Leaves every field at its default: 0, null or false.
     */
    public CloudPhotoModel(){};

    /**
     * Copies the message fields that have a counterpart here; tag_id, is_delete, created_at,
     * updated_at, tag_name and local_url stay at 0 or null. The taken date, baby id and both user
     * ids are stored in their string form by concatenating with "", so a value such as 42 becomes
     * "42".
     */
    public CloudPhotoModel(Cloud.cloud.Photo photo){
        this.id = photo.getId();
        this.identity_id = photo.getIdentityId();
        this.picture_url = photo.getPictureUrl();
        this.identity_name = photo.getIdentityName();
        this.is_private = photo.getIsPrivate();
        this.taken_date = photo.getTakenDate() + "";
        this.taken_at = photo.getTakenAt();
        this.baby_id = photo.getBabyId() + "";
        this.video_url = photo.getVideoUrl();
        // month is copied only on this path; the TimeLineModel constructor leaves it null.
        this.month = photo.getMonth();
        this.video_time = photo.getVideoTime();
        this.event_id = photo.getEventId();
        this.user_id_add = photo.getUserIdAdd() + "";
        // type is taken from the message here, whereas getTimeLineModel ignores it and recomputes
        // the type from video_url.
        this.type = photo.getType();
        this.user_id_del = photo.getUserIdDel() + "";
    }

    /**
     * Copies each field that TimeLineModel exposes here, including local_url, but not month, type
     * or user_id_del, which stay null or 0.
     */
    public CloudPhotoModel(TimeLineModel timeLineModel){
        this.id = timeLineModel.getId();
        this.identity_id = timeLineModel.getIdentity_id();
        this.picture_url = timeLineModel.getPicture_url();
        this.tag_id = timeLineModel.getTag_id();
        this.identity_name = timeLineModel.getIdentity_name();
        this.is_private = timeLineModel.getIs_private();
        this.is_delete = timeLineModel.getIs_delete();
        this.taken_date = timeLineModel.getTaken_date();
        this.taken_at = timeLineModel.getTaken_at();
        this.created_at = timeLineModel.getCreated_at();
        this.updated_at = timeLineModel.getUpdated_at();
        this.tag_name = timeLineModel.getTag_name();
        this.user_id_add = timeLineModel.getUser_id_add();
        this.baby_id = timeLineModel.getBaby_id();
        this.video_url = timeLineModel.getVideo_url();
        this.video_time = timeLineModel.getVideo_time();
        this.event_id = timeLineModel.getEvent_id();
        this.local_url = timeLineModel.getLocal_url();
    }


    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(int identity_id) {
        this.identity_id = identity_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getIdentity_name() {
        return identity_name;
    }

    public void setIdentity_name(String identity_name) {
        this.identity_name = identity_name;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getTaken_date() {
        return taken_date;
    }

    public void setTaken_date(String taken_date) {
        this.taken_date = taken_date;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public void setTaken_at(long taken_at) {
        this.taken_at = taken_at;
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

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getUser_id_add() {
        return user_id_add;
    }

    public void setUser_id_add(String user_id_add) {
        this.user_id_add = user_id_add;
    }

    public String getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
    }

    /**
     * Builds a fresh TimeLineModel on each call, so assigning fields on the returned object does
     * not write back to this one.
     */
    public TimeLineModel getTimeLineModel(){
        TimeLineModel timeLineModel = new TimeLineModel();
        timeLineModel.setId(this.id);
        timeLineModel.setIdentity_id(this.identity_id);
        timeLineModel.setPicture_url(this.picture_url);
        timeLineModel.setTag_id(this.tag_id);
        timeLineModel.setIdentity_name(this.identity_name);
        timeLineModel.setIs_private(this.is_private);
        timeLineModel.setIs_delete(this.is_delete);
        timeLineModel.setTaken_date(this.taken_date);
        timeLineModel.setTaken_at(this.taken_at);
        timeLineModel.setCreated_at(this.created_at);
        timeLineModel.setUpdated_at(this.updated_at);
        timeLineModel.setTag_name(this.tag_name);
        timeLineModel.setUser_id_add(this.user_id_add);
        timeLineModel.setBaby_id(this.baby_id);
        timeLineModel.setVideo_url(this.video_url);
        // The cast keeps only the low 32 bits: values up to 2147483647 pass unchanged, while
        // 2147483648 becomes -2147483648.
        timeLineModel.setVideo_time((int)(this.video_time));
        // The type is derived from video_url rather than copied from the type field: null or empty
        // gives 0, and any other text gives 1.
        timeLineModel.setType(TextUtils.isEmpty(video_url)?0:1);
        // Type 1 points httpUrl at the video and type 0 at the picture. For example, video_url ""
        // with picture_url "p.jpg" yields type 0 and httpUrl "p.jpg".
        timeLineModel.setHttpUrl(timeLineModel.getType() == 1? video_url : picture_url);
        timeLineModel.setEvent_id(event_id);
        timeLineModel.setLocal_url(local_url);
        return timeLineModel;
    }
}
