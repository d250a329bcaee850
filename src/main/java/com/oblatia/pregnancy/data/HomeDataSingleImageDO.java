package com.oblatia.pregnancy.data;

public class HomeDataSingleImageDO extends HomeModuleBaseDO {
    private String content;
    private String imgeUrl;
    private String itemName;
    private String tagName;

    public String getContent() {
        return content;
    }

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
