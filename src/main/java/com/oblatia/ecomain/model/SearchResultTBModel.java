package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of search result goods and whether more follow.
 */
public class SearchResultTBModel implements Serializable {

    public boolean has_more;
    public List<SearchResultItemModel> data;
}
