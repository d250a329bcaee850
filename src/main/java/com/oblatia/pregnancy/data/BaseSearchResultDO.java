package com.oblatia.pregnancy.data;

public class BaseSearchResultDO {
    private long searchTimeMillis;

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }
}
