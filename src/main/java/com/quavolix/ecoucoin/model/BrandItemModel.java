/*
 * One brand activity entry parsed from JSON: ids, names, picture urls and prices of up to three
 * featured items, display settings and two string lists. Missing scalar keys fall back to the
 * optString, optInt and optDouble defaults. The two list fields are always created and stay empty
 * when the JSON has no array.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandItemModel implements Serializable {

    public long id;
    public long activity_id;
    public String name; // 商品名称
    public String description; //商品副标题
    public String logo; //品牌logo
    public int low_discount; // 商品折扣-商品进入时的折扣
    public int is_coin; //是否支持优惠劵
    public String one_item_pic; // 一元购
    public long left_item_id;
    public String left_item_pic; //左边的图
    public double left_item_price; //左边图的价格
    public long rt_item_id;
    public String rt_item_pic; //右边上部的图
    public double rt_item_price; //右边上部图的价格
    public long rb_item_id;
    public String rb_item_pic; //右边下部的图
    public double rb_item_price; //右边下部图的价格
    public String end_at; //截止时间

    public List<String> tag; // 品牌标签
    public List<String> tag_icons; //品牌 图片标签url地址

    public String platform; //平台
    public String min_version; // 最小的app版本号
    public int order_count; //订单总数
    public String tag_ids; // 商城标签id
    public int area_style; //区域样式,1-上下方图，2-上下方图+尖头，3-上下方图+item标签，4-左右方图
    public String remain_time; //剩余时间
    public long brand_area_id; //品牌活动id
    public String left_item_tag; //左图的tag
    public String popularity; //人气
    public String custom_tag;
    public boolean isShowShangxin;
    /**
     * Starts empty rather than null; BrandModel sets it to the group name only for the first item.
     */
    public String shangxinName = "";

    public BrandItemModel(JSONObject object) {
        this.id = EcoStringUtils.optLong(object, "id");
        this.activity_id = EcoStringUtils.optLong(object, "activity_id");
        this.name = object.optString("name");
        this.description = object.optString("description");
        // logo comes from the picture key.
        this.logo = object.optString("picture");
        this.low_discount = object.optInt("low_discount" );
        this.is_coin = object.optInt("is_coin");
        this.one_item_pic = object.optString("one_item_pic");
        this.left_item_id = EcoStringUtils.optLong(object, "left_item_id");
        this.left_item_pic = object.optString("left_item_pic");
        // A missing or non-numeric price becomes NaN rather than 0, and the same holds for the two
        // prices below.
        this.left_item_price = object.optDouble("left_item_price");
        this.rt_item_id = EcoStringUtils.optLong(object, "rt_item_id");
        this.rt_item_pic = object.optString("rt_item_pic");
        this.rt_item_price = object.optDouble("rt_item_price");
        this.rb_item_id = EcoStringUtils.optLong(object, "rb_item_id");
        this.rb_item_pic = object.optString("rb_item_pic");
        this.rb_item_price = object.optDouble("rb_item_price");
        this.end_at = object.optString("end_at");
        this.platform = object.optString("platform");
        this.min_version = object.optString("min_version");
        this.order_count = object.optInt("order_count");
        this.tag_ids = object.optString("tag_ids");
        this.area_style = object.optInt("area_style");
        this.remain_time = object.optString("remain_time");
        this.brand_area_id = EcoStringUtils.optLong(object, "brand_area_id");
        this.left_item_tag = object.optString("left_item_tag");
        this.popularity = object.optString("popularity");
        this.custom_tag = object.optString("custom_tag");

        // Created before parsing, so both lists are non-null even when the keys are absent or
        // parsing throws.
        tag = new ArrayList<String>();
        tag_icons = new ArrayList<String>();
        try {
            JSONArray jsonArray = object.optJSONArray("tag");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // If getString throws, the catch ends this loop and keeps the tags already
                    // added.
                    String url = jsonArray.getString(i);
                    tag.add(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Its own try block, so an error in the tag array does not stop tag_icons from being read.
        // Elements are added in array order.
        try {
            JSONArray jsonArray = object.optJSONArray("tag_icons");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = jsonArray.getString(i);
                    tag_icons.add(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
