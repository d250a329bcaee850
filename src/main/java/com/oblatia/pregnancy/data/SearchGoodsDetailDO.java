package com.oblatia.pregnancy.data;

/**
 * 全局搜索结果中的商品
 */
public class SearchGoodsDetailDO implements ISearchData {
    public String more_uri;
    public String redirect_url;
    private String brand_area_id;
    private long item_id;
    private String original_price;
    private String picture;
    private String promotion_text;
    private String purchase_btn;
    private String vip_price;

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getBrand_area_id() {
        return brand_area_id;
    }

    public void setBrand_area_id(String brand_area_id) {
        this.brand_area_id = brand_area_id;
    }

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPromotion_text() {
        return promotion_text;
    }

    public void setPromotion_text(String promotion_text) {
        this.promotion_text = promotion_text;
    }

    public String getPurchase_btn() {
        return purchase_btn;
    }

    public void setPurchase_btn(String purchase_btn) {
        this.purchase_btn = purchase_btn;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    /**
     * 商品分组的标题
     */
    public String title;
    /**
     * 商品名称
     */
    public String name;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getSearchType() {
        return 7;
    }

    @Override
    public String getSearchTitle() {
        return title;
    }

    @Override
    public String getSearchContent() {
        return name;
    }
}
