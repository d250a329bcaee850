package com.oblatia.pregnancy.data;

/**
 * 搜索联想词
 */
public class AssociateWordDO {
    private String act_title;
    private String taboo_title;
    private String title;

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getTaboo_title() {
        return taboo_title;
    }

    public void setTaboo_title(String taboo_title) {
        this.taboo_title = taboo_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
