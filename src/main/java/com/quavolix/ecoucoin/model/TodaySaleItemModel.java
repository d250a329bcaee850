/*
 * Holds one product entry of a brand-area sale list and fills it from a JSON object in its
 * constructor. Ids are read through EcoStringUtils.optLong and the other fields through org.json
 * opt getters, each from the key of the same name. With those opt getters a missing key gives 0,
 * an empty string or NaN rather than an exception. The promotion text list is built only when its
 * key exists. isVisible never comes from JSON; callers set and read it through the accessor pair.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌专区
 */

public class TodaySaleItemModel implements Serializable {
    public String name;
    /**
     * 产品id(自建产品id)
     */
    public long id;
    /**
     * 活动品牌id
     */
    public long brand_id;
    /**
     * 商品id
     */
    public String item_id;
    /**
     * 商品图片
     */
    public String picture;
    /**
     * 专区id
     */
    public long brand_area_id;
    /**
     * 活动开始时间
     */
    public String start_at;
    /**
     * 活动结束时间
     */
    public String end_at;
    /**
     * 跳转类型
     */
    public int redirect_type;
    /**
     * 角标图片ID
     */
    public int tag_icon;
    /**
     * 促销id  多个使用 “,”拼接
     */
    public String promotion_ids;
    /**
     * 当前可用优币
     */
    public int coin_amount;
    /**
     * 商品原价
     */
    public double purchase_price;
    /**
     * 库存
     */
    public int stock;
    /**
     * 更新时间
     */
    public String updated_at;
    /**
     * 已售件数
     */
    public int order_count;
    /**
     * 自定义描述
     */
    public String promotion_custom;
    /**
     * 店铺类型
     */
    public int shop_type;
    /**
     * 宝贝类型
     */
    public int item_shop_type;
    /**
     * 购买按钮
     */
    public String purchase_btn;
    /**
     * 原价
     */
    public String original_price;
    /**
     * 会员价
     */
    public String vip_price;
    /**
     * PromotionType  促销活动类型
     */
    public int promotion_type;
    /**
     * 是否新品
     */
    public int is_new;
    /**
     * 标签文字
     */
    public String sttag_text;
    /**
     * 标签样式
     */
    public int sttag_type;
    /**
     * 是否收藏
     */
    public int is_liked;
    /**
     * 如果是自定义url，这里放的就是自定义跳转url
     */
    public String redirect_url;
    /**
     * 库存、下单计数器,应该是用 updated_at  + down_count 判断是否进行减库存
     */
    public int down_count;
    /**
     * 计时器状态类型 SaleTimerType
     */
    public int timer_type;
    /**
     * 计时器倒计时时间
     */
    public String item_count_msg;

    /**
     * 如果redirect_type==43
     * 这里就是要跳转的专区id
     */
    public long redirect_brand_area_id;

    /**
     * 需要优币
     */
    public int need_coin_amount;

    /**
     * 是否是手机商品，0为否，1为是
     */
    public int item_type;

    /**
     * 下标显示
     */
    public String display_price;

    /**
     * 促销信息
     */
    public List<String> promotion_text_arr;

    /**
     * UI-side flag, not part of the JSON payload; it starts false and changes only through
     * setIsVisible.
     */
    public boolean isVisible = false;
    /**
     * 品牌专区标签
     */
    public String brand_area_tag;

    /**
     * 有货提醒
     */
    public String update_msg;

    /**
     * Parses jo field by field inside one outer try block. If jo is null, the first optString call
     * throws a NullPointerException that the catch only prints, so every field keeps its default,
     * with item_count_msg null and item_type 0. An exception raised partway keeps the fields
     * already assigned and leaves the rest at their defaults.
     */
    public TodaySaleItemModel(JSONObject jo) {
        item_count_msg = null;
        item_type = 0;
        try {
            name = jo.optString("name");
            id = EcoStringUtils.optLong(jo, "id");
            brand_id = EcoStringUtils.optLong(jo, "brand_id");
            item_id = jo.optString("item_id");
            picture = jo.optString("picture");
            brand_area_id = EcoStringUtils.optLong(jo, "brand_area_id");
            start_at = jo.optString("start_at");
            end_at = jo.optString("end_at");
            redirect_type = jo.optInt("redirect_type");
            tag_icon = jo.optInt("tag_icon");
            promotion_ids = jo.optString("promotion_ids");
            coin_amount = jo.optInt("coin_amount");
            // optDouble gives NaN, not 0, when purchase_price is absent or not numeric, so code
            // formatting this value can receive NaN.
            purchase_price = jo.optDouble("purchase_price");
            stock = jo.optInt("stock");
            updated_at = jo.optString("updated_at");
            order_count = jo.optInt("order_count");
            promotion_custom = jo.optString("promotion_custom");
            shop_type = jo.optInt("shop_type");
            item_shop_type = jo.optInt("item_shop_type");
            purchase_btn = jo.optString("purchase_btn");
            original_price = jo.optString("original_price");
            vip_price = jo.optString("vip_price");
            promotion_type = jo.optInt("promotion_type");
            is_new = jo.optInt("is_new");
            sttag_text = jo.optString("sttag_text");
            sttag_type = jo.optInt("sttag_type");
            is_liked = jo.optInt("is_liked");
            redirect_url = jo.optString("redirect_url");
            down_count = jo.optInt("down_count");
            timer_type = jo.optInt("timer_type");
            item_count_msg = jo.optString("item_count_msg");
            redirect_brand_area_id = EcoStringUtils.optLong(jo, "redirect_brand_area_id");
            need_coin_amount = jo.optInt("need_coin_amount");
            item_type = jo.optInt("item_type");
            display_price = jo.optString("display_price");
            // promotion_text_arr stays null when the key is absent. When the key is present, the
            // list is created before reading. A non-array value, including JSON null, then makes
            // getJSONArray throw, the inner catch prints it, and an empty list remains. Strings
            // read before a failing getString stay in the list.
            if (jo.has("promotion_text_arr")) {
                promotion_text_arr = new ArrayList<>();
                try {
                    JSONArray jsonArray = jo.getJSONArray("promotion_text_arr");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String photourl = jsonArray.getString(i);
                        promotion_text_arr.add(photourl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accessor pair for the UI flag; neither reads nor changes any parsed field.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean visible) {
        isVisible = visible;
    }
}
