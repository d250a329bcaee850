package com.oblatia.pregnancy.data;

/**
 * 首页助手：宝宝成长
 */
public class AssistantBabyGrowUpDO implements IAssistantData {
    private String tool_alias;
    private String tool_name;
    private String tool_url;

    public String getTool_alias() {
        return tool_alias;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }

    public String getTool_name() {
        return tool_name;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public String getTool_url() {
        return tool_url;
    }

    public void setTool_url(String tool_url) {
        this.tool_url = tool_url;
    }

    /**
     * 助手模块中的图标
     */
    private String tool_icon;
    /**
     * 助手模块中的排序，升序
     */
    private int tool_sort;

    public String getTool_icon() {
        return tool_icon;
    }

    public void setTool_icon(String tool_icon) {
        this.tool_icon = tool_icon;
    }

    public int getTool_sort() {
        return tool_sort;
    }

    public void setTool_sort(int tool_sort) {
        this.tool_sort = tool_sort;
    }

    @Override
    public String getAssDataIcon() {
        return tool_icon;
    }

    @Override
    public int getAssDataType() {
        return 7;
    }

    @Override
    public Integer getToolSort() {
        return tool_sort;
    }
}
