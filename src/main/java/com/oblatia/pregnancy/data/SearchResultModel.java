package com.oblatia.pregnancy.data;

import java.util.List;

public class SearchResultModel {
    public List<ForumDO> forum;
    private List<List<? extends ISearchData>> dataList;
    private List<String> sortList;

    public List<List<? extends ISearchData>> getDataList() {
        return dataList;
    }

    public List<String> getSortList() {
        return sortList;
    }

    public String saveSearchResultList() {
        // MANUAL
        return null;
    }
}
