package com.oblatia.framework.ui.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A banner of the community (a special topic or an ad): what it opens (type, with the circle,
 * topic, user or skin it names, or a web address), its picture and text, and whether the user has
 * joined the circle it shows.
 */
public class CommunityBannerModel implements Serializable {
    public int id;
    public int type;
    public int forum_id;
    public int topic_id;
    public int user_id;
    public int skin_id;
    public int attr_id;
    public String attr_text;
    public String url;
    public String redirect_url;
    public String icon;
    public String keyword;
    public boolean isHomeType;
    public boolean is_joined;

    public CommunityBannerModel() {
    }

    /** From the JSON of the server (the same names); isJoined is whether the user is in the circle. */
    public CommunityBannerModel(JSONObject json, boolean isJoined) {
        this.is_joined = isJoined;
        if (json == null) {
            return;
        }
        id = json.optInt("id");
        type = json.optInt("type");
        forum_id = json.optInt("forum_id");
        topic_id = json.optInt("topic_id");
        user_id = json.optInt("user_id");
        skin_id = json.optInt("skin_id");
        attr_id = json.optInt("attr_id");
        attr_text = json.optString("attr_text", null);
        url = json.optString("url", null);
        redirect_url = json.optString("redirect_url", null);
        icon = json.optString("icon", null);
        keyword = json.optString("keyword", null);
    }
}
