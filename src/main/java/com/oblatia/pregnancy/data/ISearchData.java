package com.oblatia.pregnancy.data;

public interface ISearchData {

    String getSearchContent();

    String getSearchTitle();

    int getSearchType();
}
