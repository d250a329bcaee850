package com.oblatia.pregnancy.data;

/**
 * 全局搜索结果的分类：type 为分类名（与服务端的分组名相同），className 为该类数据的类名，statisticsKey 为统计用的内容类型
 */
public enum SEARCH_RESULT {
    TYPE_TOOL("tool", "ToolForRecommendDO", 5),
    TYPE_TIPS("tips", "TipsDetailDO", 0),
    TYPE_CANEAT("caneat", "CanEatListDO", 1),
    TYPE_CANDO("cando", "CanDoListDO", 2),
    TYPE_TOPIC("topic", "TopicDO", 3),
    TYPE_FORUM("forum", "ForumDO", 4),
    TYPE_GOODS("goods", "SearchGoodsDetailDO", 7);

    private final String type;
    private final String className;
    private final int statisticsKey;

    SEARCH_RESULT(String type, String className, int statisticsKey) {
        this.type = type;
        this.className = className;
        this.statisticsKey = statisticsKey;
    }

    public String getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public int getStatisticsKey() {
        return statisticsKey;
    }
}
