package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 搜索结果的公共部分：搜索时间
 */
public class BaseSearchResultDO extends BaseDO {
    private long searchTimeMillis;

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }
}
