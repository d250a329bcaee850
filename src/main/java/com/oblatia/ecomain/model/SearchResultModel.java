package com.oblatia.ecomain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果 (tae_search_item_list): the goods, the categories to filter by and the word searched.
 */
public class SearchResultModel implements Serializable {

    public String search_key;
    public SearchResultTBModel item_data;
    public List<CategoryData> category_data;

    /** A category of the results. */
    public static class CategoryData implements Serializable {
        public long id;
        public String name;
        public boolean isSelected;
    }
}
