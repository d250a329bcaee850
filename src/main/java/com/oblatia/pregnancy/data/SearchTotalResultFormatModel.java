package com.oblatia.pregnancy.data;

import java.util.List;

public class SearchTotalResultFormatModel {
    public List<SearchResultFormatModel> candoResult;
    public List<SearchResultFormatModel> caneatResult;
    public List<SearchResultFormatModel> tipsResult;
    public List<SearchResultFormatModel> toolResult;
    public List<SearchResultFormatModel> topicResult;

    public static SearchTotalResultFormatModel format(SearchTotalResultModel arg0) {
        // MANUAL
        return null;
    }

    public List<SearchResultFormatModel> get(int arg0) {
        // MANUAL
        return null;
    }

    public int size() {
        // MANUAL
        return 0;
    }
}
