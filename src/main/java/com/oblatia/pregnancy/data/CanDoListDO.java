package com.oblatia.pregnancy.data;

public class CanDoListDO {
    private String act_explain;
    private int act_notice;
    private String icon;
    private String icon_small;
    private int id;
    private long searchTimeMillis;
    private String title;
    private CharSequence title_alias;
    private String title_long;
    private String tool_alias;

    public String getAct_explain() {
        return act_explain;
    }

    public int getAct_notice() {
        return act_notice;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_small() {
        return icon_small;
    }

    public int getId() {
        return id;
    }

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getTitle_alias() {
        return title_alias;
    }

    public String getTitle_long() {
        return title_long;
    }

    public String getTool_alias() {
        return tool_alias;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }

    public void setAct_explain(String act_explain) {
        this.act_explain = act_explain;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
