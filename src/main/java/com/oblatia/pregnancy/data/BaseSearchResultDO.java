package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class BaseSearchResultDO extends BaseDO {
    private long searchTimeMillis;

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }
}
