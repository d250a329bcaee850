package com.oblatia.pregnancy.data;

public class AssociateKeywordModel {
    private int rcount;
    private String title;

    public int getRcount() {
        return rcount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
