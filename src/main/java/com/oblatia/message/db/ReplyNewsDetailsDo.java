package com.oblatia.message.db;

import com.oblatia.framework.util.Base64Str;
import com.oblatia.sdk.common.database.BaseDO;

import org.json.JSONObject;

/**
 * 一条"回复了我的资讯评论"的消息：所属用户、资讯和评论、回复者和回复内容，以及是否已读
 */
public class ReplyNewsDetailsDo extends BaseDO {
    private long userId;
    private String sn;
    private int news_id;
    private int review_id;
    private int sub_review_id;
    private int nick_uid;
    private String nickname;
    private String avatar;
    private String review_content;
    private String reference_content;
    private String uri;
    private String news_uri;
    private String top_review_avatar;
    private String updated_date;
    private boolean isRead;
    /** 消息原文：Base64 的 json */
    private String jsonStringBase64;

    public ReplyNewsDetailsDo() {
    }

    /**
     * 由消息原文生成：{"sn","message":{"news_id","review_id","sub_review_id","publisher":{...},
     * "content","reference_content","uri","news_uri","top_review_avatar","updated_date"}}
     */
    public ReplyNewsDetailsDo(long userId, String jsonStringBase64) {
        this.userId = userId;
        this.jsonStringBase64 = jsonStringBase64;
        try {
            JSONObject json = new JSONObject(new String(Base64Str.decode(jsonStringBase64)));
            sn = json.optString("sn", null);
            JSONObject message = json.optJSONObject("message");
            if (message == null) {
                message = json;
            }
            news_id = message.optInt("news_id");
            review_id = message.optInt("review_id");
            sub_review_id = message.optInt("sub_review_id");
            review_content = message.optString("content");
            reference_content = message.optString("reference_content");
            uri = message.optString("uri");
            news_uri = message.optString("news_uri");
            top_review_avatar = message.optString("top_review_avatar");
            updated_date = message.optString("updated_date");
            JSONObject publisher = message.optJSONObject("publisher");
            if (publisher != null) {
                nick_uid = publisher.optInt("id");
                nickname = publisher.optString("screen_name");
                avatar = publisher.optString("avatar");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public int getSub_review_id() {
        return sub_review_id;
    }

    public void setSub_review_id(int sub_review_id) {
        this.sub_review_id = sub_review_id;
    }

    public int getNick_uid() {
        return nick_uid;
    }

    public void setNick_uid(int nick_uid) {
        this.nick_uid = nick_uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public String getReference_content() {
        return reference_content;
    }

    public void setReference_content(String reference_content) {
        this.reference_content = reference_content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getNews_uri() {
        return news_uri;
    }

    public void setNews_uri(String news_uri) {
        this.news_uri = news_uri;
    }

    public String getTop_review_avatar() {
        return top_review_avatar;
    }

    public void setTop_review_avatar(String top_review_avatar) {
        this.top_review_avatar = top_review_avatar;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getJsonStringBase64() {
        return jsonStringBase64;
    }

    public void setJsonStringBase64(String jsonStringBase64) {
        this.jsonStringBase64 = jsonStringBase64;
    }
}
