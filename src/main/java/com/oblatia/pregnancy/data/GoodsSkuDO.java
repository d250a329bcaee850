package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 商品规格
 */
public class GoodsSkuDO extends BaseDO {
    public String created;
    public String modified;
    public String num_iid;
    public String outer_id;
    public String price;
    public String properties_name;
    public String properties_name_json;
    public String quantity;
    public String sku_id;
    public String sku_unique_code;
    public String with_hold_quantity;
}
