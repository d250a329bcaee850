package com.oblatia.pregnancy.data;

public class HomeDataBigImageDO extends HomeModuleBaseDO {
    private String imgeUrl;
    private String itemName;
    private String tagName;

    public String getImgeUrl() {
        return imgeUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public String getTagName() {
        return tagName;
    }
}
