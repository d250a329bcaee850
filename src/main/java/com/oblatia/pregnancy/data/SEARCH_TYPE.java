package com.oblatia.pregnancy.data;

/**
 * 全局搜索结果分组：type 为服务端排序列表中的分组名，statisticsKey 为统计用的内容类型（与 ISearchData 的 searchType 一致）
 */
public enum SEARCH_TYPE {
    TYPE_TOOL("tool", 5),
    TYPE_TIPS("tips", 0),
    TYPE_CANEAT("caneat", 1),
    TYPE_CANDO("cando", 2),
    TYPE_TOPIC("topic", 3),
    TYPE_FORUM("forum", 4),
    TYPE_RELATES("relates", 6),
    TYPE_GOODS("goods", 7);

    private final String type;
    private final int statisticsKey;

    SEARCH_TYPE(String type, int statisticsKey) {
        this.type = type;
        this.statisticsKey = statisticsKey;
    }

    public String getType() {
        return type;
    }

    public int getStatisticsKey() {
        return statisticsKey;
    }
}
