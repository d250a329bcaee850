/*
 * Holds a publisher's id, screen name and avatar, either filled field by field or read from a
 * JSONObject.
 */
package com.oblatia.globalsearch.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class PublisherModel implements Serializable {
    public int id;
    public String screen_name;
    public String avatar;

    public PublisherModel() {

    }

    public PublisherModel(JSONObject jsonObject) {
        // The has() check leaves id at 0 when the key is absent; optString gives an empty string
        // for missing names.
        if (jsonObject.has("id")) {
            id = jsonObject.optInt("id");
        }
        screen_name = jsonObject.optString("screen_name");
        avatar = jsonObject.optString("avatar");
    }

}
