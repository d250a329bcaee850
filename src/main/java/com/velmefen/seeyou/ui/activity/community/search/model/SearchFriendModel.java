/*
 * Parses one friend entry of a local search from a JSON object. The superclass constructor
 * receives the same object first, then each field here is read with an opt getter, so a missing
 * key gives 0, "" or false instead of throwing.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import com.oblatia.period.base.model.BaseModel;

import org.json.JSONObject;

/**
 * 本地搜素-好友
 */
public class SearchFriendModel extends BaseModel {

    public int id;
    public String screen_name;
    public int platform;//平台
    public int user_type;//用户类型
    public int fans;//粉丝数量
    public int dynamicnum;//动态数量
    public String avatars;//头像
    /**
     * Follow state is an int here, unlike the boolean is_mp_vip.
     */
    public int isfollow;//是否关注
    public String reason;//推荐原因
    public boolean is_mp_vip;//是否能显示vip标识

    public SearchFriendModel(JSONObject jo) {
        super(jo);
        try {
            id = jo.optInt("id");
            screen_name = jo.optString("screen_name");
            platform = jo.optInt("platform");
            user_type = jo.optInt("user_type");
            fans = jo.optInt("fans");
            dynamicnum = jo.optInt("dynamicnum");
            avatars = jo.optString("avatars");
            isfollow = jo.optInt("isfollow");
            reason = jo.optString("reason");
            // isvip is not declared in this class; the value is written to the field inherited
            // from BaseModel.
            isvip = jo.optInt("isvip");
            is_mp_vip = jo.optBoolean("is_mp_vip");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
