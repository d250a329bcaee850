package com.oblatia.pregnancy.data;

public class SearchTotalResultModel {
    public String cacheAllItems() {
        // MANUAL
        return null;
    }
}
