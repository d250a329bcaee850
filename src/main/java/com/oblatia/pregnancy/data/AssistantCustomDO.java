package com.oblatia.pregnancy.data;

/**
 * 首页助手：服务端配置的工具
 */
public class AssistantCustomDO implements IAssistantData {
    private String tool_alias;
    private String tool_desc;
    private String tool_name;
    private String traget_url;

    public String getTool_alias() {
        return tool_alias;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }

    public String getTool_desc() {
        return tool_desc;
    }

    public void setTool_desc(String tool_desc) {
        this.tool_desc = tool_desc;
    }

    public String getTool_name() {
        return tool_name;
    }

    public void setTool_name(String tool_name) {
        this.tool_name = tool_name;
    }

    public String getTraget_url() {
        return traget_url;
    }

    public void setTraget_url(String traget_url) {
        this.traget_url = traget_url;
    }

    /**
     * 助手模块中的图标
     */
    private String tool_icon;
    /**
     * 助手模块中的排序，升序
     */
    private int tool_sort;
    /**
     * 助手条目类型：1 自定义工具
     */
    private int tool_type = 1;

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

    public int getTool_type() {
        return tool_type;
    }

    public void setTool_type(int tool_type) {
        this.tool_type = tool_type;
    }

    @Override
    public String getAssDataIcon() {
        return tool_icon;
    }

    @Override
    public int getAssDataType() {
        return tool_type;
    }

    @Override
    public Integer getToolSort() {
        return tool_sort;
    }
}
