/*
 * Holds one activity tile of a shop window, built from JSON. It has display text and a picture,
 * link and redirect targets, a position, start and end strings, and timer fields. ShopWindowModel
 * creates one of these for each element of its activity_list array.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ShopWindowActivityModel implements Serializable {
    public String name;
    public String picture_url;
    public int link_type;
    public String link_value;
    public String link_param;
    public int position;
    /**
     * start_at and end_at are kept as raw strings, and nothing here parses them.
     */
    public String start_at;
    public String end_at;
    public int is_timer;
    public int timer_type;
    public int down_count;
    /**
     * title and sub_title start as "", but the constructor always reassigns both from StringUtil.
     * These initial values therefore do not survive construction.
     */
    public String title = "";
    public String sub_title = "";
    public int redirect_type;
    public String redirect_url;
    public int shop_type;
    public int activity_id = 0;

    /**
     * There is no try here, so an exception from any read propagates. ShopWindowModel catches only
     * JSONException, so any other exception also escapes that constructor.
     */
    public ShopWindowActivityModel(JSONObject json) {
        this.name = StringUtil.getJsonString(json, "name");
        this.picture_url = StringUtil.getJsonString(json, "picture_url");
        this.link_type = StringUtil.getJsonInt(json, "link_type");
        this.link_value = StringUtil.getJsonString(json, "link_value");
        this.link_param = StringUtil.getJsonString(json, "link_param");
        this.position = StringUtil.getJsonInt(json, "position");
        this.start_at = StringUtil.getJsonString(json, "start_at");
        this.end_at = StringUtil.getJsonString(json, "end_at");
        this.is_timer = StringUtil.getJsonInt(json, "is_timer");
        this.timer_type = StringUtil.getJsonInt(json, "timer_type");
        this.down_count = StringUtil.getJsonInt(json, "down_count");
        this.title = StringUtil.getJsonString(json, "title");
        this.sub_title = StringUtil.getJsonString(json, "sub_title");
        this.redirect_type = StringUtil.getJsonInt(json, "redirect_type");
        this.redirect_url = StringUtil.getJsonString(json, "redirect_url");
        this.shop_type = StringUtil.getJsonInt(json, "shop_type");
        this.activity_id = StringUtil.getJsonInt(json, "activity_id");
    }
}
