// Stand-in for the Youzan shop SDK's GoodsSkuModel: one variant (SKU) of a shop item (the shop API's JSON names).
package com.youzan.androidsdk.model.goods;

public class GoodsSkuModel {
    private String outer_id;
    private String sku_id;
    private String sku_unique_code;
    private String num_iid;
    private String properties_name;
    private String properties_name_json;
    private String quantity;
    private String with_hold_quantity;
    private String price;
    private String created;
    private String modified;

    public String getOuterId() {
        return outer_id;
    }

    public String getSkuId() {
        return sku_id;
    }

    public String getSkuUniqueCode() {
        return sku_unique_code;
    }

    public String getNumIid() {
        return num_iid;
    }

    public String getPropertiesName() {
        return properties_name;
    }

    public String getPropertiesNameJson() {
        return properties_name_json;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getWithHoldQuantity() {
        return with_hold_quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }
}
