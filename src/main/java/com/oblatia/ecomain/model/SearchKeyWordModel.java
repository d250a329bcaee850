package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索关键词 (tae_search_keyword_list): the default words of the search box and the hot words.
 */
public class SearchKeyWordModel implements Serializable {

    public List<String> keyword_default;
    public List<String> keyword_hot;
}
