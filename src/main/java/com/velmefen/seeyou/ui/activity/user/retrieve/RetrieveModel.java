/*
 * Holds one account lookup result read from a JSON object; missing keys give 0, and an empty
 * username.
 */
package com.velmefen.seeyou.ui.activity.user.retrieve;

import org.json.JSONObject;

/**
 * 找回账号的查询结果
 */
public class RetrieveModel {

    //1-qq用户，2-微博用户，3-邮箱，4-手机号，5-微信用户
    public int id;
    public String username;
    public int platform = -1;
    public int time;

    public RetrieveModel(JSONObject json) {
        super();
        id = json.optInt("id");
        username = json.optString("username");
        platform = json.optInt("platform");
        time = json.optInt("time");
    }

}
