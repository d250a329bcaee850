/*
 * Holds one item of a category list, built from JSON. It has ids, a name and picture, time
 * strings, prices, tag fields, redirect fields, timer fields and promotion fields. After copying
 * the scalar keys, the constructor fills promotion_text_arr. It also sets isHasZhuanxiangTag when
 * any promotion text contains a fixed marker string. The no-argument constructor leaves the list
 * empty and the flag false.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeChildItemModel implements Serializable {
    public int id;
    public int activity_id, brand_id, brand_area_id;
    public String name;
    public String picture;
    public String start_at, end_at, created_at, item_id;
    /**
     * original_price is a double read with getDoubleSafe. vip_price and discount stay as the
     * strings read from JSON.
     */
    public double original_price;
    public String vip_price;
    public String discount;
    public String sttag_text;
    public int sttag_type, redirect_type;
    public String redirect_url;

    public String purchase_btn;
    public int timer_type;
    public int down_count;
    public int shop_type;

    public List<String> promotion_text_arr = new ArrayList<String>();

    public int promotion_type;
    public int redirect_brand_area_id;

    /**
     * This value is derived, not read from JSON. It becomes true once any promotion text contains
     * the marker checked in the constructor, and otherwise stays false.
     */
    public boolean isHasZhuanxiangTag = false;

    public TaeChildItemModel() {
    }

    public TaeChildItemModel(JSONObject json) {
        this.id = StringUtil.getJsonInt(json, "id");
        this.activity_id = StringUtil.getJsonInt(json, "activity_id");
        this.brand_id = StringUtil.getJsonInt(json, "brand_id");
        this.brand_area_id = StringUtil.getJsonInt(json, "brand_area_id");
        this.name = StringUtil.getJsonString(json, "name");
        this.picture = StringUtil.getJsonString(json, "picture");
        this.start_at = StringUtil.getJsonString(json, "start_at");
        this.end_at = StringUtil.getJsonString(json, "end_at");
        this.created_at = StringUtil.getJsonString(json, "created_at");
        this.item_id = StringUtil.getJsonString(json, "item_id");
        this.original_price = StringUtil.getDoubleSafe(json, "original_price");
        this.vip_price = StringUtil.getJsonString(json, "vip_price");
        this.discount = StringUtil.getJsonString(json, "discount");
        this.sttag_text = StringUtil.getJsonString(json, "sttag_text");
        this.sttag_type = StringUtil.getJsonInt(json, "sttag_type");
        this.redirect_type = StringUtil.getJsonInt(json, "redirect_type");
        this.redirect_url = StringUtil.getJsonString(json, "redirect_url");
        this.timer_type = StringUtil.getJsonInt(json, "timer_type");
        this.down_count = StringUtil.getJsonInt(json, "down_count");
        this.shop_type = StringUtil.getJsonInt(json, "shop_type");
        this.promotion_type = StringUtil.getJsonInt(json, "promotion_type");
        this.redirect_brand_area_id = StringUtil.getJsonInt(json, "redirect_brand_area_id");
        this.purchase_btn = StringUtil.getJsonString(json, "purchase_btn");

        // An exception from the array reads is printed and swallowed. The texts added before the
        // failure stay in the list, and the flag reflects only those texts.
        try {
            JSONArray item_json = StringUtil.getJsonArray(json, "promotion_text_arr");
            if (item_json != null) {
                for (int i = 0; i < item_json.length(); i++) {
                    String item = item_json.getString(i);
                    promotion_text_arr.add(item);
                    // contains is a substring test, so an entry with other words around the marker
                    // still sets the flag. Later entries cannot reset the flag to false.
                    if(item.contains("美柚专享")){
                        isHasZhuanxiangTag = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
