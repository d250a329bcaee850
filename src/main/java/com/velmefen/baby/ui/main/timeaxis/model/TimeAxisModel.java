package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.velmefen.baby.data.InviteAd;
import java.util.ArrayList;
import java.util.List;

/**
 * 时光轴上的一个事件（某天的一组照片/视频及其评论）；show_type 区分普通事件与插入的特殊项。
 */
public class TimeAxisModel extends BaseDO {
    private long userId;
    private String baby_id;
    private long event_id;
    private long day;
    private String created_at;
    private String title;
    private int type;
    private int rule;
    private int show_type;
    private int timeline_count;
    private int mark_id;
    private String mark_name;
    private int identity_id;
    private String identity_name;
    private long event_user;
    private String unique_key;
    private int miniType;
    private int needSync;
    private String sync_msg;
    private int sync_error;
    @Transient
    private List<TimeLineModel> timelines;
    @Transient
    private List<CommentModel> comments = new ArrayList<CommentModel>();
    @Transient
    private InviteAd inviteAd;

    /** 分享类型：事件 */
    public static final int TYPE_EVENT = 1;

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

    public long getEvent_id() {
        return event_id;
    }

    public void setEvent_id(long event_id) {
        this.event_id = event_id;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getTimeline_count() {
        return timeline_count;
    }

    public void setTimeline_count(int timeline_count) {
        this.timeline_count = timeline_count;
    }

    public int getMark_id() {
        return mark_id;
    }

    public void setMark_id(int mark_id) {
        this.mark_id = mark_id;
    }

    public String getMark_name() {
        return mark_name;
    }

    public void setMark_name(String mark_name) {
        this.mark_name = mark_name;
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

    public long getEvent_user() {
        return event_user;
    }

    public void setEvent_user(long event_user) {
        this.event_user = event_user;
    }

    public String getUnique_key() {
        return unique_key;
    }

    public void setUnique_key(String unique_key) {
        this.unique_key = unique_key;
    }

    public int getMiniType() {
        return miniType;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }

    public int getNeedSync() {
        return needSync;
    }

    public void setNeedSync(int needSync) {
        this.needSync = needSync;
    }

    public String getSync_msg() {
        return sync_msg;
    }

    public void setSync_msg(String sync_msg) {
        this.sync_msg = sync_msg;
    }

    public int getSync_error() {
        return sync_error;
    }

    public void setSync_error(int sync_error) {
        this.sync_error = sync_error;
    }

    public List<TimeLineModel> getTimelines() {
        return timelines;
    }

    public void setTimelines(List<TimeLineModel> timelines) {
        this.timelines = timelines;
    }

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

    public InviteAd getInviteAd() {
        return inviteAd;
    }

    public void setInviteAd(InviteAd inviteAd) {
        this.inviteAd = inviteAd;
    }

}
