package com.oblatia.pregnancy.data;

/**
 * 全局搜索结果中的相关搜索词
 */
public class SearchRelatesDO implements ISearchData {
    public String keyword;

    @Override
    public int getSearchType() {
        return 6;
    }

    @Override
    public String getSearchTitle() {
        return keyword;
    }

    @Override
    public String getSearchContent() {
        return keyword;
    }
}
