package com.oblatia.pregnancy.data;

import java.util.List;

public class CanEatDetailDO {
    private String baby_comment;
    private int baby_notice;
    private int baby_notice_month;
    private String copywriting;
    private String id;
    private String img;
    private String lactation_comment;
    private int lactation_notice;
    private String nutrition;
    private String pregnant_comment;
    private int pregnant_notice;
    private String puerpera_comment;
    private int puerpera_notice;
    private List<CanEatDetailTipDO> recommend_tips_list;
    private List<CanEatDoRecomandUrlDO> recommend_url;
    private String restriction;
    private String strategy;
    private String taboo_ingredient;

    public String getBaby_comment() {
        return baby_comment;
    }

    public int getBaby_notice() {
        return baby_notice;
    }

    public int getBaby_notice_month() {
        return baby_notice_month;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLactation_comment() {
        return lactation_comment;
    }

    public int getLactation_notice() {
        return lactation_notice;
    }

    public String getNutrition() {
        return nutrition;
    }

    public String getPregnant_comment() {
        return pregnant_comment;
    }

    public int getPregnant_notice() {
        return pregnant_notice;
    }

    public String getPuerpera_comment() {
        return puerpera_comment;
    }

    public int getPuerpera_notice() {
        return puerpera_notice;
    }

    public List<CanEatDetailTipDO> getRecommend_tips_list() {
        return recommend_tips_list;
    }

    public List<CanEatDoRecomandUrlDO> getRecommend_url() {
        return recommend_url;
    }

    public String getRestriction() {
        return restriction;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getTaboo_ingredient() {
        return taboo_ingredient;
    }
}
