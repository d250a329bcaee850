package com.oblatia.message.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 聊天对象的简要资料：头像、昵称和与我的关系（关注状态）
 */
public class PersonalSimpleModel implements Serializable {
    public int id;
    public String screen_name;
    public String avatar;
    /** 关注关系：0 未关注，1 已关注，4 互相关注，5 已拉黑 */
    public int relation;

    public PersonalSimpleModel() {
    }

    public PersonalSimpleModel(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        id = data.optInt("id");
        screen_name = data.optString("screen_name");
        JSONObject avatarObject = data.optJSONObject("avatar");
        avatar = avatarObject != null ? avatarObject.optString("medium", avatarObject.optString("small")) : data.optString("avatar");
        relation = data.optInt("relation", data.optInt("isfollow"));
    }
}
