package com.oblatia.pregnancy.data;

/**
 * 首页专题模块
 */
public class HomeDataSpecialSubjectDO extends HomeModuleBaseDO {
    private String imgeUrl;
    private String itemName;
    private String tagName;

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

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
