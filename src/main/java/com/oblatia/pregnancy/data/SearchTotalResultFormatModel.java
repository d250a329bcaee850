package com.oblatia.pregnancy.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索结果按 SEARCH_RESULT 分组，组的位置即 SEARCH_RESULT 的 type
 */
public class SearchTotalResultFormatModel {
    public List<SearchResultFormatModel> toolResult;
    public List<SearchResultFormatModel> tipsResult;
    public List<SearchResultFormatModel> caneatResult;
    public List<SearchResultFormatModel> candoResult;
    public List<SearchResultFormatModel> topicResult;

    /**
     * 取出整理好的各分类结果；需先调用 cacheAllItems
     */
    public static SearchTotalResultFormatModel format(SearchTotalResultModel total) {
        SearchTotalResultFormatModel model = new SearchTotalResultFormatModel();
        model.toolResult = total.toolResult;
        model.tipsResult = total.tipsResult;
        model.caneatResult = total.caneatResult;
        model.candoResult = total.candoResult;
        model.topicResult = total.topicResult;
        return model;
    }

    /**
     * 第 position 组，position 即 SEARCH_RESULT 的序号；没有数据时为空列表
     */
    public List<SearchResultFormatModel> get(int position) {
        List<SearchResultFormatModel> items = null;
        SEARCH_RESULT type = position >= 0 && position < SEARCH_RESULT.values().length ? SEARCH_RESULT.values()[position] : null;
        if (type == SEARCH_RESULT.TYPE_TOOL) {
            items = toolResult;
        } else if (type == SEARCH_RESULT.TYPE_TIPS) {
            items = tipsResult;
        } else if (type == SEARCH_RESULT.TYPE_CANEAT) {
            items = caneatResult;
        } else if (type == SEARCH_RESULT.TYPE_CANDO) {
            items = candoResult;
        } else if (type == SEARCH_RESULT.TYPE_TOPIC) {
            items = topicResult;
        }
        return items == null ? new ArrayList<SearchResultFormatModel>() : items;
    }

    /**
     * 组数：工具、知识、能不能吃、该不该、话题
     */
    public int size() {
        return SEARCH_RESULT.TYPE_TOPIC.ordinal() + 1;
    }
}
