package com.oblatia.pregnancy.data;

/**
 * 全局搜索结果中的一项
 */
public interface ISearchData {

    String getSearchContent();

    String getSearchTitle();

    int getSearchType();
}
