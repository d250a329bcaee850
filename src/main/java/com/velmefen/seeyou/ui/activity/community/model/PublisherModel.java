/*
 * Publisher id, screen name and avatar; it can be built empty or read from a JSONObject.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

import org.json.JSONObject;

public class PublisherModel implements Serializable {
    public int id;
    public String screen_name;
    public String avatar;

    public PublisherModel() {
    }

    /**
     * org.json's optInt gives 0 and optString gives an empty string for missing keys. The object
     * itself must not be null.
     */
    public PublisherModel(JSONObject object) {
        this.id = object.optInt("id");
        this.screen_name = object.optString("screen_name");
        this.avatar = object.optString("avatar");
    }
}
