package com.oblatia.pregnancy.data;

public enum SEARCH_RESULT {
    TYPE_CANDO,
TYPE_CANEAT,
TYPE_FORUM,
TYPE_GOODS,
TYPE_TIPS,
TYPE_TOOL,
TYPE_TOPIC;
    private String className;
    private int statisticsKey;
    private String type;

    public String getClassName() {
        return className;
    }

    public int getStatisticsKey() {
        return statisticsKey;
    }

    public String getType() {
        return type;
    }
}
