/*
 * Holds one redeemed-exchange record and fills it from a JSON object; the no-arg constructor
 * leaves every field at its Java default.
 */
package com.quavolix.ecoucoin.model;

import org.json.JSONObject;

/**
 * 我的兑换
 */
public class UCoinExchangeModel {
    public int id;
    /**
     * item_type      1：优币找药物，2：自定义的券，3：惠购商品，4：京东商品，5：淘宝商品
     */
    public int type;
    public int status;
    public String time;
    public String name;
    public String images;
    public int pid;
    public int aid;
    public String coupon;
    /**
     * 券的有效期
     */
    public String validity;
    public int star;
    public String content;
    public String url;
    public String detailUrl;


    public UCoinExchangeModel() {
    }

    /**
     * There is no try block here, so a null jo throws a NullPointerException straight to the
     * caller. Missing keys become 0 or an empty string. detailUrl is read from the snake-case key
     * detail_url.
     */
    public UCoinExchangeModel(JSONObject jo) {
        this.id = jo.optInt("id");
        this.type = jo.optInt("type");
        this.status = jo.optInt("status");
        this.time = jo.optString("time");
        this.name = jo.optString("name");
        this.images = jo.optString("images");
        this.pid = jo.optInt("pid");
        this.aid = jo.optInt("aid");
        this.coupon = jo.optString("coupon");
        this.validity = jo.optString("validity");
        this.star = jo.optInt("star");
        this.content = jo.optString("content");
        this.url = jo.optString("url");
        this.url = jo.optString("url");
        this.detailUrl = jo.optString("detail_url");
    }
}
