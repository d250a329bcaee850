package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class SearchHistoryDO extends BaseDO {
    public String keyword;
}
