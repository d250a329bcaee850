package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐商品详情 (recommend_item_custom): the recommended goods with its pictures, prices and the
 * recommendation text.
 */
public class RecommendDetailModel implements Serializable {

    private long id;
    private long open_id;
    private String name;
    private int shop_type;
    private double vip_price;
    private double original_price;
    private String recommend_title;
    private String recommend_content;
    private List<String> item_images;
    private List<String> promotion_text_arr;

    public long getId() {
        return id;
    }

    public long getOpen_id() {
        return open_id;
    }

    public String getName() {
        return name;
    }

    public int getShop_type() {
        return shop_type;
    }

    public double getVip_price() {
        return vip_price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public String getRecommend_content() {
        return recommend_content;
    }

    public List<String> getItem_images() {
        return item_images;
    }

    public List<String> getPromotion_text_arr() {
        return promotion_text_arr;
    }
}
