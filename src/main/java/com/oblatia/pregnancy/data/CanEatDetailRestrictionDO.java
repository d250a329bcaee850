package com.oblatia.pregnancy.data;

/**
 * “能不能吃”详情中各人群的宜忌
 */
public class CanEatDetailRestrictionDO {
    private String content;
    private int id;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
