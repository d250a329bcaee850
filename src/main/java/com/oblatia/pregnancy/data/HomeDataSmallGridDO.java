package com.oblatia.pregnancy.data;

public class HomeDataSmallGridDO extends HomeModuleBaseDO {
    private String imgeUrl;
    private String itemName;

    public String getImgeUrl() {
        return imgeUrl;
    }

    public String getItemName() {
        return itemName;
    }
}
