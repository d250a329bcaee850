/*
 * Holds one brand entry built from JSON. It has identity and text fields, three preview item slots
 * (left, rt, rb) that each carry an id, picture and price, and two tag lists. The constructor
 * copies the scalar keys with StringUtil helpers and then fills tag and tag_icons from JSON
 * arrays. isShowShangxin and shangxinName are never read from JSON. BrandModel sets them after it
 * builds each item, and it marks only the first item of its list.
 */
package com.quavolix.eco.today_sale.model;

import com.oblatia.app.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandItemModel implements Serializable {
    public int id;
    public int activity_id;
    public String name;
    public String description;
    public String logo;
    public int low_discount;
    public int is_coin;
    public String one_item_pic;

    public int left_item_id;
    public String left_item_pic;
    public double left_item_price;
    public int rt_item_id;
    public String rt_item_pic;
    public double rt_item_price;
    public int rb_item_id;
    public String rb_item_pic;
    public double rb_item_price;

    public String end_at;
    public String platform;
    public String min_version;
    public int order_count;
    /**
     * Starts as an empty string. BrandModel overwrites it with the group name for the first item
     * and with "" for every other item.
     */
    public String shangxinName = "";
    public boolean isShowShangxin;
    public List<String> tag;
    public List<String> tag_icons;
    public String tag_ids;
    public String popularity;
    public String custom_tag;
    public int area_style;
    public String remain_time;
    public int brand_area_id;
    public String left_item_tag;


    /**
     * The scalar reads are not wrapped in a try, unlike the two tag arrays below. An exception
     * from any of them therefore reaches the caller, for example BrandModel's item loop.
     */
    public BrandItemModel(JSONObject json) {
        this.id = StringUtil.getJsonInt(json, "id");
        this.activity_id = StringUtil.getJsonInt(json, "activity_id");
        this.name = StringUtil.getJsonString(json, "name");
        this.description = StringUtil.getJsonString(json, "description");
        // The logo field is filled from the JSON key picture.
        this.logo = StringUtil.getJsonString(json, "picture");
        this.low_discount = StringUtil.getJsonInt(json, "low_discount");
        this.is_coin = StringUtil.getJsonInt(json, "is_coin");
        this.one_item_pic = StringUtil.getJsonString(json, "one_item_pic");
        this.left_item_id = StringUtil.getJsonInt(json, "left_item_id");
        this.left_item_pic = StringUtil.getJsonString(json, "left_item_pic");
        this.left_item_price = StringUtil.getDoubleSafe(json, "left_item_price");
        this.rt_item_id = StringUtil.getJsonInt(json, "rt_item_id");
        this.rt_item_pic = StringUtil.getJsonString(json, "rt_item_pic");
        this.rt_item_price = StringUtil.getDoubleSafe(json, "rt_item_price");
        this.rb_item_id = StringUtil.getJsonInt(json, "rb_item_id");
        this.rb_item_pic = StringUtil.getJsonString(json, "rb_item_pic");
        this.rb_item_price = StringUtil.getDoubleSafe(json, "rb_item_price");
        this.end_at = StringUtil.getJsonString(json, "end_at");
        this.platform = StringUtil.getJsonString(json, "platform");
        this.min_version = StringUtil.getJsonString(json, "min_version");
        this.order_count = StringUtil.getJsonInt(json, "order_count");
        this.tag_ids = StringUtil.getJsonString(json, "tag_ids");
        this.area_style = StringUtil.getJsonInt(json, "area_style");
        this.remain_time = StringUtil.getJsonString(json, "remain_time");
        this.brand_area_id = StringUtil.getJsonInt(json, "brand_area_id");
        this.left_item_tag = StringUtil.getJsonString(json, "left_item_tag");
        this.popularity = StringUtil.getJsonString(json, "popularity");
        this.custom_tag = StringUtil.getJsonString(json, "custom_tag");
        // Both lists are created before any array is read. So they are never null after
        // construction: a missing key or a failed parse leaves an empty or partly filled list.
        this.tag = new ArrayList<>();
        this.tag_icons = new ArrayList<>();
        // Each array gets its own try, so a failure in tag does not stop tag_icons from being
        // read. Entries read before the failure stay in the list. For example, if reading the
        // third element of tag throws, tag keeps the first two elements.
        try {
            JSONArray mTag = StringUtil.getJsonArray(json, "tag");
            if (mTag != null) {
                for (int i = 0; i < mTag.length(); i++) {
                    String itemObj = mTag.getString(i);
                    this.tag.add(itemObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONArray mTagTcons = StringUtil.getJsonArray(json, "tag_icons");
            if (mTagTcons != null) {
                for (int i = 0; i < mTagTcons.length(); i++) {
                    String itemObj = mTagTcons.getString(i);
                    this.tag_icons.add(itemObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
