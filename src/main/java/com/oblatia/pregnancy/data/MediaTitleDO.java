package com.oblatia.pregnancy.data;

/**
 * 专辑栏目
 */
public class MediaTitleDO {
    private String column_title;
    private int id;

    public String getColumn_title() {
        return column_title;
    }

    public void setColumn_title(String column_title) {
        this.column_title = column_title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
