package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class HotGoodsDO extends BaseDO {
    private String name;
    private String original_price;
    private String picture;
    private String purchase_btn;
    private String redirect_url;
    private int type;
    private String vip_price;

    public String getName() {
        return name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getPicture() {
        return picture;
    }

    public String getPurchase_btn() {
        return purchase_btn;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public int getType() {
        return type;
    }

    public String getVip_price() {
        return vip_price;
    }
}
