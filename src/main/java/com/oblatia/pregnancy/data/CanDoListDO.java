package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * “能不能做”列表中的一项
 */
public class CanDoListDO extends BaseSearchResultDO implements IAssistantData, ISearchData, Serializable {
    private String act_explain;
    private int act_notice;
    private String icon;
    private String icon_small;
    private int id;
    private String title;
    private String title_alias;
    private String title_long;
    private String tool_alias;
    private int category_id;

    public String getAct_explain() {
        return act_explain;
    }

    public void setAct_explain(String act_explain) {
        this.act_explain = act_explain;
    }

    public int getAct_notice() {
        return act_notice;
    }

    public void setAct_notice(int act_notice) {
        this.act_notice = act_notice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public void setIcon_small(String icon_small) {
        this.icon_small = icon_small;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_alias() {
        return title_alias;
    }

    public void setTitle_alias(String title_alias) {
        this.title_alias = title_alias;
    }

    public String getTitle_long() {
        return title_long;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

    public String getTool_alias() {
        return tool_alias;
    }

    public void setTool_alias(String tool_alias) {
        this.tool_alias = tool_alias;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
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
        return 3;
    }

    @Override
    public Integer getToolSort() {
        return tool_sort;
    }

    @Override
    public int getSearchType() {
        return 2;
    }

    @Override
    public String getSearchTitle() {
        return title;
    }

    @Override
    public String getSearchContent() {
        return act_explain;
    }
}
