/*
 * Builds one product or child item from a JSON object, copying ids, texts, prices, status tags,
 * redirect data, promotion settings and coin amount field by field. Missing strings become "",
 * missing ints become 0, and a missing original_price becomes NaN through org.json's optDouble.
 * The optional promotion text array is copied only when present and non-empty, and the no-argument
 * constructor leaves every field at its default.
 */
package com.quavolix.ecoucoin.model;

import android.text.TextUtils;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaeChildItemModel implements Serializable {
    public long id;   // 商品id
    public long activity_id;   // 活动id
    public long brand_id;   // 品牌id
    public long brand_area_id;   // 活动分类
    public String name;
    public String picture;
    public String start_at;
    public String end_at;
    public String created_at;
    public String item_id;    // 淘宝id
    public double original_price;
    public String vip_price;
    public String discount;
    public String sttag_text;
    public int sttag_type;
    public int redirect_type;
    public String redirect_url;    // url链接
    public int timer_type;
    public int down_count;   //秒
    public int shop_type;   //1淘宝，2天猫
    public int promotion_type;
    public long redirect_brand_area_id;   //查看更多活动的活动id
    public String purchase_btn;    //文字描述
    public int need_coin_amount; // 需要优币
    /**
     * Stays null unless the JSON holds a non-empty "promotion_text_arr", so readers must check for
     * null, not just for an empty list.
     */
    public List<String> promotion_text_arr = null;
    /**
     * 0 unless the JSON supplies "item_type".
     */
    public int item_type = 0;

    /**
     * The long ids go through EcoStringUtils.optLong, while all other fields use org.json opt
     * methods that never throw on a missing key.
     */
    public TaeChildItemModel(JSONObject jsonObject) {
        id = EcoStringUtils.optLong(jsonObject, "id");
        activity_id = EcoStringUtils.optLong(jsonObject, "activity_id");
        brand_id = EcoStringUtils.optLong(jsonObject, "brand_id");
        brand_area_id = EcoStringUtils.optLong(jsonObject, "brand_area_id");
        name = jsonObject.optString("name");
        picture = jsonObject.optString("picture");
        start_at = jsonObject.optString("start_at");
        end_at = jsonObject.optString("end_at");
        created_at = jsonObject.optString("created_at");
        item_id = jsonObject.optString("item_id");
        // optDouble returns NaN when the key is missing or not numeric, not 0.
        original_price = jsonObject.optDouble("original_price");
        vip_price = jsonObject.optString("vip_price");
        discount = jsonObject.optString("discount");
        sttag_text = jsonObject.optString("sttag_text");
        sttag_type = jsonObject.optInt("sttag_type");
        redirect_type = jsonObject.optInt("redirect_type");
        redirect_url = jsonObject.optString("redirect_url");
        timer_type = jsonObject.optInt("timer_type");
        down_count = jsonObject.optInt("down_count");
        shop_type = jsonObject.optInt("shop_type");
        promotion_type = jsonObject.optInt("promotion_type");
        redirect_brand_area_id = EcoStringUtils.optLong(jsonObject, "redirect_brand_area_id");
        purchase_btn = jsonObject.optString("purchase_btn");
        need_coin_amount = jsonObject.optInt("need_coin_amount");

        //优币扩充字段
        item_type = jsonObject.optInt("item_type");
        try {
            JSONArray promotionTextArrArray = jsonObject.optJSONArray("promotion_text_arr");
            // An empty array leaves promotion_text_arr null rather than creating an empty list.
            if (promotionTextArrArray != null && promotionTextArrArray.length() > 0) {
                this.promotion_text_arr = new ArrayList<String>();
                for (int i = 0; i < promotionTextArrArray.length(); i++) {
                    String key = promotionTextArrArray.getString(i);
                    // Empty strings are dropped, so ["", "满减"] yields a one-element list.
                    if (!TextUtils.isEmpty(key)) {
                        promotion_text_arr.add(key);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TaeChildItemModel() {
    }
}
