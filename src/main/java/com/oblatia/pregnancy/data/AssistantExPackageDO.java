package com.oblatia.pregnancy.data;

/**
 * 首页助手：待产包
 */
public class AssistantExPackageDO implements IAssistantData {
    private String tool_alias;
    private int unPrepareCount;

    public String getTool_alias() {
        return tool_alias;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }

    public int getUnPrepareCount() {
        return unPrepareCount;
    }

    public void setUnPrepareCount(int unPrepareCount) {
        this.unPrepareCount = unPrepareCount;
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
        return 5;
    }

    @Override
    public Integer getToolSort() {
        return tool_sort;
    }
}
