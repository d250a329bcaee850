package com.oblatia.ecomain.model;

import java.io.Serializable;

/**
 * A search word the user searched, kept in the database.
 */
public class SearchHistoryDo implements Serializable {

    public String searchWord;
    public long searchTime;

    public SearchHistoryDo() {
    }
}
