package com.oblatia.pregnancy.data;

public class TodayKnowledgeHeadDO {
    private String icon;
    private String name;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
