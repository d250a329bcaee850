package com.oblatia.pregnancy.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索的结果（旧版）：服务端各分类的列表，以及整理成统一显示格式的列表
 */
public class SearchTotalResultModel {
    public List<ToolForRecommendDO> tool;
    public List<TipsDetailDO> tips;
    public List<CanEatListDO> caneat;
    public List<CanDoListDO> cando;
    public List<TopicDO> topic;

    public List<SearchResultFormatModel> toolResult;
    public List<SearchResultFormatModel> tipsResult;
    public List<SearchResultFormatModel> caneatResult;
    public List<SearchResultFormatModel> candoResult;
    public List<SearchResultFormatModel> topicResult;

    /**
     * 把各分类的列表整理成显示格式，放入对应的 xxxResult
     */
    public void cacheAllItems() {
        toolResult = formatAll(tool);
        tipsResult = formatAll(tips);
        caneatResult = formatAll(caneat);
        candoResult = formatAll(cando);
        topicResult = formatAll(topic);
    }

    private static List<SearchResultFormatModel> formatAll(List<?> items) {
        List<SearchResultFormatModel> result = new ArrayList<SearchResultFormatModel>();
        if (items != null) {
            for (Object item : items) {
                SearchResultFormatModel model = SearchResultFormatModel.format(item);
                if (model != null) {
                    result.add(model);
                }
            }
        }
        return result;
    }
}
