package com.oblatia.pregnancy.data;

/**
 * 今日知识的头部
 */
public class TodayKnowledgeHeadDO {
    private String icon;
    private String name;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
