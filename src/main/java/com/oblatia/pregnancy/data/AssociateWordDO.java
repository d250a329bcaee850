package com.oblatia.pregnancy.data;

public class AssociateWordDO {
    private String act_title;
    private String taboo_title;
    private String title;

    public String getAct_title() {
        return act_title;
    }

    public String getTaboo_title() {
        return taboo_title;
    }

    public String getTitle() {
        return title;
    }
}
