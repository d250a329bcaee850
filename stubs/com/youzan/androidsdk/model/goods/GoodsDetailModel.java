// Stand-in for the Youzan shop SDK's GoodsDetailModel: one shop item (the shop API's JSON names).
package com.youzan.androidsdk.model.goods;

import java.util.List;

public class GoodsDetailModel {
    private String kdt_id;
    private String num_iid;
    private String alias;
    private String title;
    private String cid;
    private String promotion_cid;
    private String tag_ids;
    private String desc;
    private String origin_price;
    private String outer_id;
    private String outer_buy_url;
    private String created;
    private String product_type;
    private String detail_url;
    private String share_url;
    private String pic_url;
    private String pic_thumb_url;
    private String num;
    private String sold_num;
    private String price;
    private String item_type;
    private List<GoodsSkuModel> skus;

    public String getKdtId() {
        return kdt_id;
    }

    public String getNumIid() {
        return num_iid;
    }

    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public String getCid() {
        return cid;
    }

    public String getPromotionCid() {
        return promotion_cid;
    }

    public String getTagIds() {
        return tag_ids;
    }

    public String getDesc() {
        return desc;
    }

    public String getOriginPrice() {
        return origin_price;
    }

    public String getOuterId() {
        return outer_id;
    }

    public String getOuterBuyUrl() {
        return outer_buy_url;
    }

    public String getCreated() {
        return created;
    }

    public String getProductType() {
        return product_type;
    }

    public String getDetailUrl() {
        return detail_url;
    }

    public String getShareUrl() {
        return share_url;
    }

    public String getPicUrl() {
        return pic_url;
    }

    public String getPicThumbUrl() {
        return pic_thumb_url;
    }

    public String getNum() {
        return num;
    }

    public String getSoldNum() {
        return sold_num;
    }

    public String getPrice() {
        return price;
    }

    public String getItemType() {
        return item_type;
    }

    public List<GoodsSkuModel> getSkus() {
        return skus;
    }
}
