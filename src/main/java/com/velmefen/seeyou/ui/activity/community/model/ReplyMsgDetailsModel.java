package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.common.database.BaseDO;

import java.io.Serializable;

/**
 * 一条"回复我的"消息，按帐号存在社区库里（列名即字段名：accountId、topic_id、review_id、updated_date、isRead...）。
 */
public class ReplyMsgDetailsModel extends BaseDO implements Serializable {

    static final long serialVersionUID = -2468302185523407816L;

    public int accountId;                // 所属帐号
    public int type;                     // 消息类型
    public int topic_id;                 // 帖子id
    public int review_id;                // 回复id
    public int forum_id;                 // 圈子id
    public int parent_referenced_id;     // 被回复的那一楼的id
    public String content;               // 回复内容
    public String referenced_content;    // 被回复的内容
    public String uri;                   // 跳转地址
    public String updated_date;          // 时间
    public int uid;                      // 回复人id
    public String screen_name;           // 回复人昵称
    public String avatar;                // 回复人头像
    public boolean is_anonymous;         // 匿名回复
    public boolean isRead;               // 已读

    public ReplyMsgDetailsModel() {
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getParent_referenced_id() {
        return parent_referenced_id;
    }

    public void setParent_referenced_id(int parent_referenced_id) {
        this.parent_referenced_id = parent_referenced_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReferenced_content() {
        return referenced_content;
    }

    public void setReferenced_content(String referenced_content) {
        this.referenced_content = referenced_content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public boolean isIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }
}
