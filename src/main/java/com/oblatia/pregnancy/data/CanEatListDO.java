package com.oblatia.pregnancy.data;

public class CanEatListDO {
    private int baby_notice;
    private int baby_notice_month;
    private String icon;
    private long id;
    private int lactation_notice;
    private String nutrition;
    private int pregnant_notice;
    private int puerpera_notice;
    private long searchTimeMillis;
    private String title;
    private String title_alias;
    private String tool_alias;

    public int getBaby_notice() {
        return baby_notice;
    }

    public int getBaby_notice_month() {
        return baby_notice_month;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public int getLactation_notice() {
        return lactation_notice;
    }

    public String getNutrition() {
        return nutrition;
    }

    public int getPregnant_notice() {
        return pregnant_notice;
    }

    public int getPuerpera_notice() {
        return puerpera_notice;
    }

    public long getSearchTimeMillis() {
        return searchTimeMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_alias() {
        return title_alias;
    }

    public String getTool_alias() {
        return tool_alias;
    }

    public void setSearchTimeMillis(long searchTimeMillis) {
        this.searchTimeMillis = searchTimeMillis;
    }
}
