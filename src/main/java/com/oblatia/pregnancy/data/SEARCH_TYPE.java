package com.oblatia.pregnancy.data;

public enum SEARCH_TYPE {
    TYPE_CANDO,
TYPE_CANEAT,
TYPE_FORUM,
TYPE_GOODS,
TYPE_RELATES,
TYPE_TIPS,
TYPE_TOOL,
TYPE_TOPIC;
    private int statisticsKey;
    private String type;

    public int getStatisticsKey() {
        return statisticsKey;
    }

    public String getType() {
        return type;
    }
}
