package com.oblatia.pregnancy.data;

/**
 * 全局搜索结果分组（旧版）：type 为分组位置，className 为该组数据类，statisticsKey 为统计用的内容类型
 */
public enum SEARCH_RESULT {
    TYPE_TOOL(0, "ToolForRecommendDO", 5),
    TYPE_TIPS(1, "TipsDetailDO", 0),
    TYPE_CANEAT(2, "CanEatListDO", 1),
    TYPE_CANDO(3, "CanDoListDO", 2),
    TYPE_TOPIC(4, "TopicDO", 3),
    TYPE_FORUM(5, "ForumDO", 4),
    TYPE_GOODS(6, "SearchGoodsDetailDO", 7);

    private final int type;
    private final String className;
    private final int statisticsKey;

    SEARCH_RESULT(int type, String className, int statisticsKey) {
        this.type = type;
        this.className = className;
        this.statisticsKey = statisticsKey;
    }

    public int getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }

    public int getStatisticsKey() {
        return statisticsKey;
    }
}
