package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 首页多图模块
 */
public class HomeDataManyImageDO extends HomeModuleBaseDO {
    private List<String> imgeUrls;
    private String itemName;
    private String tagName;

    public List<String> getImgeUrls() {
        return imgeUrls;
    }

    public void setImgeUrls(List<String> imgeUrls) {
        this.imgeUrls = imgeUrls;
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
