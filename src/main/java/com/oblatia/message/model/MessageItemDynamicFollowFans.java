package com.oblatia.message.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 新粉丝消息中的那位用户
 */
public class MessageItemDynamicFollowFans implements Serializable {
    private int user_id;
    private String screen_name;
    private String avatar;
    private int isvip;
    private int dynamicnum;
    private int fansnum;
    /** 我对她的关注状态 */
    private int isfollow;
    private String update_time;

    public MessageItemDynamicFollowFans() {
    }

    public MessageItemDynamicFollowFans(JSONObject json) {
        if (json == null) {
            return;
        }
        user_id = json.optInt("user_id", json.optInt("id"));
        screen_name = json.optString("screen_name");
        avatar = json.optString("avatar");
        isvip = json.optInt("isvip");
        dynamicnum = json.optInt("dynamicnum");
        fansnum = json.optInt("fansnum");
        isfollow = json.optInt("isfollow");
        update_time = json.optString("update_time", json.optString("updated_date"));
    }

    public int getUser_id() {
        return user_id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsvip() {
        return isvip;
    }

    public int getDynamicnum() {
        return dynamicnum;
    }

    public int getFansnum() {
        return fansnum;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
