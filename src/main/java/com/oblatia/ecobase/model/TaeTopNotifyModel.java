package com.oblatia.ecobase.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The notice shown at the top of the shop pages and where it leads.
 */
public class TaeTopNotifyModel implements Serializable {

    public String content;
    public int link_type;
    public String link_value;
    public int redirect_type;
    public String redirect_url;
    public int shop_type;

    public TaeTopNotifyModel(JSONObject json) {
        if (json == null) {
            return;
        }
        content = json.optString("content");
        link_type = json.optInt("link_type");
        link_value = json.optString("link_value");
        redirect_type = json.optInt("redirect_type");
        redirect_url = json.optString("redirect_url");
        shop_type = json.optInt("shop_type");
    }
}
