package com.velmefen.baby.ui.main.timeaxis.model;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.MultiUnique;

/**
 * 事件下的一条评论：文字（type 0）或四种表情（type 1-4）；本人新增或删除而未同步的评论 needSync 为 1。
 */
public class CommentModel extends BaseDO {
    private long cur_user_id;
    private String baby_id;
    private int id;
    @MultiUnique
    private long event_id;
    @MultiUnique
    private long user_id;
    private int type;
    private String content;
    private long day;
    @MultiUnique
    private long timestamp;
    private String created_at;
    private int identity_id;
    private String identity_name;
    private String screen_name;
    private String avatar;
    private int reply_to_comment_id;
    private long replay_to_user_id;
    private String reply_to_identity_name;
    private int is_delete;
    private int needSync;
    private int sync_error;
    private String sync_msg;

    public static final int TYPE_COMMENT_TEXT = 0;
    public static final int TYPE_COMMENT_EMOJI1 = 1;
    public static final int TYPE_COMMENT_EMOJI2 = 2;
    public static final int TYPE_COMMENT_EMOJI3 = 3;
    public static final int TYPE_COMMENT_EMOJI4 = 4;

    public long getCur_user_id() {
        return cur_user_id;
    }

    public void setCur_user_id(long cur_user_id) {
        this.cur_user_id = cur_user_id;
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

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getReply_to_comment_id() {
        return reply_to_comment_id;
    }

    public void setReply_to_comment_id(int reply_to_comment_id) {
        this.reply_to_comment_id = reply_to_comment_id;
    }

    public long getReplay_to_user_id() {
        return replay_to_user_id;
    }

    public void setReplay_to_user_id(long replay_to_user_id) {
        this.replay_to_user_id = replay_to_user_id;
    }

    public String getReply_to_identity_name() {
        return reply_to_identity_name;
    }

    public void setReply_to_identity_name(String reply_to_identity_name) {
        this.reply_to_identity_name = reply_to_identity_name;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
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
