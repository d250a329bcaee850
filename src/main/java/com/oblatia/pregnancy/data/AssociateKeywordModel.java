package com.oblatia.pregnancy.data;

/**
 * 一个搜索联想词
 */
public class AssociateKeywordModel {
    private int rcount;
    private String title;

    public int getRcount() {
        return rcount;
    }

    public void setRcount(int rcount) {
        this.rcount = rcount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
