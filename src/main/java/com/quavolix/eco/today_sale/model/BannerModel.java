/*
 * Holds one banner entry built from a JSON object, with its link, redirect, shop and play fields
 * copied key by key in the JSON constructor. Identity rests on id alone: equals and hashCode both
 * use it, so two banners with the same id count as one entry in a HashSet or as HashMap keys. The
 * no-argument constructor leaves every field at its Java default.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerModel implements Serializable {
    public int show_count;
    public int id;
    public String name;
    public String sub_name;
    public String picture_url;
    public String picture_type;
    public int link_type;
    public String link_value;
    public int redirect_type;
    public String redirect_url;
    public int shop_type;
    public int play_times;
    public int activity_id = 0;

    public BannerModel() {
    }

    /**
     * All reads share one try. If any read throws, the rest of the assignments are skipped and the
     * exception is printed and swallowed. The fields set before the failure keep their values, and
     * the others stay at their defaults, such as 0 or null.
     */
    public BannerModel(JSONObject json) {
        try {
            this.id = StringUtil.getJsonInt(json, "id");
            this.name = StringUtil.getJsonString(json, "image");
            sub_name = StringUtil.getJsonString(json, "sub_name");
            picture_url = StringUtil.getJsonString(json, "picture_url");
            picture_type = StringUtil.getJsonString(json, "picture_type");
            link_type = StringUtil.getJsonInt(json, "link_type");
            link_value = StringUtil.getJsonString(json, "link_value");
            redirect_type = StringUtil.getJsonInt(json, "redirect_type");
            redirect_url = StringUtil.getJsonString(json, "redirect_url");
            shop_type = StringUtil.getJsonInt(json, "shop_type");
            play_times = StringUtil.getJsonInt(json, "play_times");
            activity_id = StringUtil.getJsonInt(json, "activity_id");
            // Raises play_times to at least 1. For example, 0 or -3 becomes 1, while 2 stays 2, so
            // callers always see a positive count after a full parse.
            if (play_times <= 0) {
                play_times = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // The instanceof test is false for null and for any other type, so those cases return
        // false. A subclass instance passes the test and is compared by id as well.
        if( o != null && (o instanceof BannerModel)){
            BannerModel model = (BannerModel) o;
            if(this.id == model.id){
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals, which compares only id.
        return id;
    }
}
