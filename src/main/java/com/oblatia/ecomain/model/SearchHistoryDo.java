package com.oblatia.ecomain.model;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * A search word the user searched, kept in the database.
 */
public class SearchHistoryDo extends BaseDO {

    public String searchWord;
    public long searchTime;

    public SearchHistoryDo() {
    }
}
