/*
 * Parses a brand activity page from JSON: status code and message, paging and timer fields, link
 * settings, a list of header banners and the page's child items. Each child is built by
 * TaeChildItemModel and then tagged with the page's brand_area_id. Parsing runs inside one outer
 * try, so a failure stops at that point and leaves later fields at their defaults.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.utils.EcoStringUtils;

import com.oblatia.ecomain.model.TaeItemHeadModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaeItemModel implements Serializable {
    /**
     * -1 and null mark a response whose code and message were never read.
     */
    public int code = -1;
    public String code_error_message = null;
    public int page;       // 当前页码
    public String name;      // 品牌名称
    public long brand_area_id;      // 品牌活动id
    public int timer_type;
    public String start_time;      // 开始时间
    public String end_time;      // 结束时间
    public String curr_time;      // 当前时间
    public String layer_tab;      // 分类id，用于扩展
    public String pay_error_message; // 代付失败后的文案
    public String toast;
    public int is_timer;
    public String brand_picture;
    public long next_brand_area_id;      // 下一个活动id
    /**
     * 1 when another page exists, 0 when not.
     */
    public int has_more;      //  1有下一页，0没有下一页
    public int list_style;    // 1纵向列表，2一维横向列表，3二维非标列表
    public String bp_link_type;    //链接跳转方式
    public String bp_link_value;    //链接点击后去的值
    public String bp_redirect_type;    //跳转方式
    public int shop_type;    //1淘宝，2天猫
    public String top_tag;    //上面的活动标语
    public String description;    //下面的活动描述
    /**
     * Remains null when the JSON has no "items" key.
     */
    public List<TaeChildItemModel> items;
    /** The banners of the header (picture, size and jump of each). */
    public List<TaeItemHeadModel> banner_picture_array;


    public TaeItemModel(JSONObject jsonObject) {
        try {
            this.code = StringUtil.getIntSafe(jsonObject, "code");
            this.code_error_message = StringUtil.getStringSafe(jsonObject, "message");
            this.page = jsonObject.optInt("page");
            this.name = jsonObject.optString("name");
            this.brand_area_id = EcoStringUtils.optLong(jsonObject, "brand_area_id");
            this.timer_type = jsonObject.optInt("timer_type");
            this.start_time = jsonObject.optString("start_time");
            this.end_time = jsonObject.optString("end_time");
            this.curr_time = jsonObject.optString("curr_time");
            this.layer_tab = jsonObject.optString("layer_tab");
            this.pay_error_message = jsonObject.optString("pay_error_message");
            this.toast = jsonObject.optString("toast");
            this.is_timer = jsonObject.optInt("is_timer");
            this.brand_picture = jsonObject.optString("brand_picture");
            this.next_brand_area_id = EcoStringUtils.optLong(jsonObject, "next_brand_area_id");
            this.has_more = jsonObject.optInt("has_more");
            this.list_style = jsonObject.optInt("list_style");
            this.bp_link_type = jsonObject.optString("bp_link_type");
            this.bp_link_value = jsonObject.optString("bp_link_value");
            this.bp_redirect_type = jsonObject.optString("bp_redirect_type");
            this.shop_type = jsonObject.optInt("shop_type");
            this.top_tag = jsonObject.optString("top_tag");
            this.description = jsonObject.optString("description");
            this.toast = jsonObject.optString("toast");

            // The banner list is created before any banner is read, so it is empty rather than
            // null when "banner_picture_array" is missing.
            banner_picture_array = new ArrayList<>();
            JSONArray banners = jsonObject.optJSONArray("banner_picture_array");
            if (banners != null) {
                for (int i = 0; i < banners.length(); i++) {
                    // optJSONObject returns null for elements that are not objects, and those are
                    // skipped instead of aborting the loop.
                    JSONObject b = banners.optJSONObject(i);
                    if (b == null) {
                        continue;
                    }
                    TaeItemHeadModel head = new TaeItemHeadModel();
                    head.picture = b.optString("picture");
                    head.width = b.optString("width");
                    head.height = b.optString("height");
                    head.link_type = b.optInt("link_type");
                    head.link_value = b.optString("link_value");
                    head.redirect_type = b.optInt("redirect_type");
                    head.redirect_url = b.optString("redirect_url");
                    head.shop_type = b.optInt("shop_type");
                    banner_picture_array.add(head);
                }
            }

            // items is created only when the key exists. If "items" is not an array, getJSONArray
            // throws, and the inner catch leaves items as an empty list.
            if (jsonObject.has("items")) {
                items = new ArrayList<>();
                try {
                    JSONArray itemsJsonArray = jsonObject.getJSONArray("items");
                    for (int i = 0; i < itemsJsonArray.length(); i++) {
                        JSONObject jsonItem = itemsJsonArray.getJSONObject(i);
                        TaeChildItemModel item = new TaeChildItemModel(jsonItem);
                        // Every child takes the page's brand_area_id, overwriting any value the
                        // child JSON carried.
                        item.brand_area_id = brand_area_id;
                        items.add(item);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
