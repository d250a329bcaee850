package com.oblatia.pregnancy.data;

/**
 * 首页小格子模块
 */
public class HomeDataSmallGridDO extends HomeModuleBaseDO {
    private String imgeUrl;
    private String itemName;

    public String getImgeUrl() {
        return imgeUrl;
    }

    public void setImgeUrl(String imgeUrl) {
        this.imgeUrl = imgeUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
