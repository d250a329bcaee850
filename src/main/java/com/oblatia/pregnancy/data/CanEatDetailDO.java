package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * “能不能吃”详情
 */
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

    public void setBaby_comment(String baby_comment) {
        this.baby_comment = baby_comment;
    }

    public int getBaby_notice() {
        return baby_notice;
    }

    public void setBaby_notice(int baby_notice) {
        this.baby_notice = baby_notice;
    }

    public int getBaby_notice_month() {
        return baby_notice_month;
    }

    public void setBaby_notice_month(int baby_notice_month) {
        this.baby_notice_month = baby_notice_month;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLactation_comment() {
        return lactation_comment;
    }

    public void setLactation_comment(String lactation_comment) {
        this.lactation_comment = lactation_comment;
    }

    public int getLactation_notice() {
        return lactation_notice;
    }

    public void setLactation_notice(int lactation_notice) {
        this.lactation_notice = lactation_notice;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public String getPregnant_comment() {
        return pregnant_comment;
    }

    public void setPregnant_comment(String pregnant_comment) {
        this.pregnant_comment = pregnant_comment;
    }

    public int getPregnant_notice() {
        return pregnant_notice;
    }

    public void setPregnant_notice(int pregnant_notice) {
        this.pregnant_notice = pregnant_notice;
    }

    public String getPuerpera_comment() {
        return puerpera_comment;
    }

    public void setPuerpera_comment(String puerpera_comment) {
        this.puerpera_comment = puerpera_comment;
    }

    public int getPuerpera_notice() {
        return puerpera_notice;
    }

    public void setPuerpera_notice(int puerpera_notice) {
        this.puerpera_notice = puerpera_notice;
    }

    public List<CanEatDetailTipDO> getRecommend_tips_list() {
        return recommend_tips_list;
    }

    public void setRecommend_tips_list(List<CanEatDetailTipDO> recommend_tips_list) {
        this.recommend_tips_list = recommend_tips_list;
    }

    public List<CanEatDoRecomandUrlDO> getRecommend_url() {
        return recommend_url;
    }

    public void setRecommend_url(List<CanEatDoRecomandUrlDO> recommend_url) {
        this.recommend_url = recommend_url;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getTaboo_ingredient() {
        return taboo_ingredient;
    }

    public void setTaboo_ingredient(String taboo_ingredient) {
        this.taboo_ingredient = taboo_ingredient;
    }
}
