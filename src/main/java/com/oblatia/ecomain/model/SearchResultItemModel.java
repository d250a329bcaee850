package com.oblatia.ecomain.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A row of the search results: a goods item (of the shop or of Taobao) or one of the list's own
 * rows (the empty message, the recommendation, the end), by itemViewType.
 */
public class SearchResultItemModel implements Serializable, MultiItemEntity {

    public long id;
    public String item_id;
    public String name;
    public String picture;
    public String redirect_url;
    public double vip_price;
    public String vip_price_writing;
    public double original_price;
    public String original_price_writing;
    public String purchase_btn;
    public String buy_writing;
    public List<CouponTagModel> promotion_list;
    public boolean isTaoGoods;
    public int itemViewType;
    public String emptyMsg;
    public List<String> recommendList;

    @Override
    public int getItemType() {
        return itemViewType;
    }
}
