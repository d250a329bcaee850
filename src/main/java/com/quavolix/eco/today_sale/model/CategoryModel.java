/*
 * Holds one category entry built from JSON: id, name, picture, ordinal and catalog_ids, plus the
 * same link, redirect, shop_type and activity_id fields that BannerModel carries. It has no
 * no-argument constructor, so every instance comes from a JSONObject.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class CategoryModel implements Serializable {
    public int id;
    public String name;
    public String picture;
    public int ordinal;
    public int catalog_ids;
    public int link_type;
    public String link_value;
    public int redirect_type;
    public String redirect_url;
    public int shop_type;
    public int activity_id = 0;

    /**
     * All reads share one try. An exception stops the remaining assignments and is printed and
     * swallowed. The object is still returned, partly filled, with the unset fields at defaults
     * such as 0 or null.
     */
    public CategoryModel(JSONObject json) {
        try {
            this.id = StringUtil.getJsonInt(json, "id");
            this.name = StringUtil.getJsonString(json, "name");
            this.picture = StringUtil.getJsonString(json, "picture");
            this.ordinal = StringUtil.getJsonInt(json, "ordinal");
            this.catalog_ids = StringUtil.getJsonInt(json, "catalog_ids");
            link_type = StringUtil.getJsonInt(json, "link_type");
            link_value = StringUtil.getJsonString(json, "link_value");
            redirect_type = StringUtil.getJsonInt(json, "redirect_type");
            redirect_url = StringUtil.getJsonString(json, "redirect_url");
            shop_type = StringUtil.getJsonInt(json, "shop_type");
            activity_id = StringUtil.getJsonInt(json, "activity_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
