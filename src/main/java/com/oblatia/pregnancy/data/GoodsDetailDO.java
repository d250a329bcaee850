package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 商品详情
 */
public class GoodsDetailDO extends BaseDO {
    public String alias;
    public String cid;
    public String created;
    public String desc;
    public String detail_url;
    public String item_type;
    public String kdt_id;
    public String num;
    public String num_iid;
    public String origin_price;
    public String outer_buy_url;
    public String outer_id;
    public String pic_thumb_url;
    public String pic_url;
    public String price;
    public String product_type;
    public String promotion_cid;
    public String share_url;
    public String skus;
    public String sold_num;
    public String tag_ids;
    public String title;
}
