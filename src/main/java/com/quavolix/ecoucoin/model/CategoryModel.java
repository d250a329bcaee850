/*
 * One category entry parsed from a JSON object, with its picture, order and where a tap leads.
 */
package com.quavolix.ecoucoin.model;

import com.oblatia.ecobase.utils.EcoStringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分类model
 */
public class CategoryModel implements Serializable {

    public long id;
    public String name;   //品牌名称,若为优币商城，展示应用名称
    public String picture;   //分类图片地址
    /**
     * Read with optInt, so a non-numeric value such as "3,5" becomes 0.
     */
    public int catalog_ids;   //商品分类ID
    public int ordinal;
    public int link_type;        // 跳转的模块类型:0-无跳转；1-宝贝；2-活动；3-内部模块
    public String link_value;    // 跳转内容
    public int redirect_type;    // 跳转类型:1-协议跳转;2-H5跳转
    public String redirect_url;  // 跳转地址
    public int shop_type;       // 跳转的店铺id ，1-淘宝，2-天猫

    public CategoryModel(JSONObject object) {
        try {
            this.id = EcoStringUtils.optLong(object, "id");
            this.name = object.optString("name");
            this.picture = object.optString("picture");
            // Missing keys give 0 for ints and an empty string for strings, so a sparse object
            // still builds.
            this.ordinal = object.optInt("ordinal");
            this.catalog_ids = object.optInt("catalog_ids");
            this.link_type = object.optInt("link_type");
            this.link_value = object.optString("link_value");
            this.redirect_type = object.optInt("redirect_type");
            this.redirect_url = object.optString("redirect_url");
            this.shop_type = object.optInt("shop_type");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
