package com.oblatia.pregnancy.data;

public class HomeRecentAttentationDO extends HomeModuleBaseDO {
    private String content;
    private String date;
    private int id;
    private String keyword;
    private int num;
    private int type;
    private String url;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
