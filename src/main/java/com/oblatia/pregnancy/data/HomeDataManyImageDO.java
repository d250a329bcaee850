package com.oblatia.pregnancy.data;

import java.util.List;

public class HomeDataManyImageDO extends HomeModuleBaseDO {
    private List<Object> imgeUrls;
    private String itemName;
    private String tagName;

    public List<Object> getImgeUrls() {
        return imgeUrls;
    }

    public String getItemName() {
        return itemName;
    }

    public String getTagName() {
        return tagName;
    }
}
