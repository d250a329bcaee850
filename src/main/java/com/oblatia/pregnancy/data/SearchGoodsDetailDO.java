package com.oblatia.pregnancy.data;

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

    public String getBrand_area_id() {
        return brand_area_id;
    }

    public long getItem_id() {
        return item_id;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPicture() {
        return picture;
    }

    public String getPromotion_text() {
        return promotion_text;
    }

    public String getPurchase_btn() {
        return purchase_btn;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getVip_price() {
        return vip_price;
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
