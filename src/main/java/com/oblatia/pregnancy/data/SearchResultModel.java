package com.oblatia.pregnancy.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索的结果：各分组的列表，以及按分组顺序整理好的 dataList
 */
public class SearchResultModel {
    /**
     * 服务端给出的分组顺序，元素为 SEARCH_TYPE 的 type
     */
    public List<String> sort;
    public List<ToolForRecommendDO> tool;
    public List<TipsDetailDO> tips;
    public List<CanEatListDO> caneat;
    public List<CanDoListDO> cando;
    public List<TopicDO> topic;
    public List<ForumDO> forum;
    public List<SearchRelatesDO> relates;
    public List<SearchGoodsDetailDO> goods;

    /**
     * 与 dataList 一一对应的分组名
     */
    private List<String> sortList;
    /**
     * 按分组顺序排好的非空结果
     */
    private List<List<? extends ISearchData>> dataList;

    /**
     * 分组列表，每个元素是一组 ISearchData
     */
    public List getDataList() {
        return dataList;
    }

    public List<String> getSortList() {
        return sortList;
    }

    /**
     * 按分组顺序（服务端未给出时按 SEARCH_TYPE 的顺序）把非空的分组整理到 dataList 和 sortList 中
     */
    public void saveSearchResultList() {
        List<String> order = sort;
        if (order == null || order.isEmpty()) {
            order = new ArrayList<String>();
            for (SEARCH_TYPE type : SEARCH_TYPE.values()) {
                order.add(type.getType());
            }
        }
        List<List<? extends ISearchData>> lists = new ArrayList<List<? extends ISearchData>>();
        List<String> keys = new ArrayList<String>();
        for (String key : order) {
            List<? extends ISearchData> list = listOf(key);
            if (list != null && !list.isEmpty() && !keys.contains(key)) {
                lists.add(list);
                keys.add(key);
            }
        }
        dataList = lists;
        sortList = keys;
    }

    private List<? extends ISearchData> listOf(String key) {
        if (SEARCH_TYPE.TYPE_TOOL.getType().equals(key)) {
            return tool;
        } else if (SEARCH_TYPE.TYPE_TIPS.getType().equals(key)) {
            return tips;
        } else if (SEARCH_TYPE.TYPE_CANEAT.getType().equals(key)) {
            return caneat;
        } else if (SEARCH_TYPE.TYPE_CANDO.getType().equals(key)) {
            return cando;
        } else if (SEARCH_TYPE.TYPE_TOPIC.getType().equals(key)) {
            return topic;
        } else if (SEARCH_TYPE.TYPE_FORUM.getType().equals(key)) {
            return forum;
        } else if (SEARCH_TYPE.TYPE_RELATES.getType().equals(key)) {
            return relates;
        } else if (SEARCH_TYPE.TYPE_GOODS.getType().equals(key)) {
            return goods;
        }
        return null;
    }
}
