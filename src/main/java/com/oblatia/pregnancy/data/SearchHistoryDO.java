package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 一条搜索历史
 */
public class SearchHistoryDO extends BaseDO {
    /**
     * 搜索关键字，同一关键字只保留一条
     */
    @Unique
    public String keyword;
    /**
     * 搜索时间，用于按时间排序
     */
    public long timestamp;

    public SearchHistoryDO() {
    }

    public SearchHistoryDO(String keyword) {
        this.keyword = keyword;
        this.timestamp = System.currentTimeMillis();
    }
}
