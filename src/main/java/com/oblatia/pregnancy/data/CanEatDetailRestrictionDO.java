package com.oblatia.pregnancy.data;

public class CanEatDetailRestrictionDO {
    private String content;
    private int id;
    private String title;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
