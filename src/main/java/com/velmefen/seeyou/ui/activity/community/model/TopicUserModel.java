package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子/回复的发布者
 */
public class TopicUserModel implements Serializable {

    static final long serialVersionUID = -3817366215433521041L;

    public String id = "";
    public String screen_name = "";
    public TopicAvatarModel user_avatar = new TopicAvatarModel();
    /** 旧版缓存里的头像地址 */
    public String strUserImageUrl;
    public String icon;            // 通知图标
    public String expert_icon;     // 专家图标
    public String expert_name;     // 专家名称
    public String admin_icon;      // 管理员图标
    public String master_icon;     // 圈主图标
    public String learn_master_icon; // 学霸图标
    public String baby_info;       // 宝宝信息
    public int error;              // 用户状态：2 禁言 ...
    public int isvip;
    public int score_level;
    public boolean is_owner;       // 是否为圈主
    public List<MedalModel> medal_list = new ArrayList<MedalModel>();

    /**
     * 勋章
     */
    public static class MedalModel implements Serializable {
        static final long serialVersionUID = 5371035614102290745L;
        public String name;
        public int style;

        public MedalModel() {
        }

        public MedalModel(JSONObject obj) {
            if (obj != null) {
                name = obj.optString("name");
                style = obj.optInt("style");
            }
        }
    }

    public TopicUserModel() {
    }

    /**
     * A null object keeps the defaults; a failure part way keeps what was read before it.
     */
    public TopicUserModel(JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            id = String.valueOf(obj.optInt("id"));
            screen_name = obj.optString("screen_name");
            JSONObject avatar = obj.optJSONObject("user_avatar");
            if (avatar != null) {
                user_avatar = new TopicAvatarModel(avatar);
            }
            icon = obj.optString("icon");
            expert_icon = obj.optString("expert_icon");
            expert_name = obj.optString("expert_name");
            admin_icon = obj.optString("admin_icon");
            master_icon = obj.optString("master_icon");
            learn_master_icon = obj.optString("learn_master_icon");
            baby_info = obj.optString("baby_info");
            error = obj.optInt("error");
            isvip = obj.optInt("isvip");
            score_level = obj.optInt("score_level");
            is_owner = obj.optBoolean("is_owner");
            JSONArray medals = obj.optJSONArray("medal_list");
            if (medals != null) {
                for (int i = 0; i < medals.length(); i++) {
                    medal_list.add(new MedalModel(medals.optJSONObject(i)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The medium avatar, else the small one, else the address kept by the old cache.
     */
    public String getUserAvatar() {
        if (user_avatar != null) {
            if (!StringUtils.isEmpty(user_avatar.medium)) {
                return user_avatar.medium;
            }
            if (!StringUtils.isEmpty(user_avatar.small)) {
                return user_avatar.small;
            }
        }
        return strUserImageUrl;
    }

    /**
     * No id (or id 0) and no name.
     */
    public boolean isEmpty() {
        return (StringUtils.isEmpty(id) || "0".equals(id)) && StringUtils.isEmpty(screen_name);
    }
}
