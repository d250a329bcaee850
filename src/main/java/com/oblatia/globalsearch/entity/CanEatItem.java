package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 搜索结果中的"能不能吃"：孕妇、产妇、宝宝、哺乳期各自的状态
 */
public class CanEatItem extends AStaticItem implements MultiItemEntity {
    private int id;
    private String title;
    private String[] images;
    private int taboo_pregnant_notice_state;
    private int taboo_puerpera_notice_state;
    private int taboo_baby_notice_state;
    private int taboo_baby_notice_month;
    private int taboo_lactation_notice_state;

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

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public int getTaboo_pregnant_notice_state() {
        return taboo_pregnant_notice_state;
    }

    public void setTaboo_pregnant_notice_state(int taboo_pregnant_notice_state) {
        this.taboo_pregnant_notice_state = taboo_pregnant_notice_state;
    }

    public int getTaboo_puerpera_notice_state() {
        return taboo_puerpera_notice_state;
    }

    public void setTaboo_puerpera_notice_state(int taboo_puerpera_notice_state) {
        this.taboo_puerpera_notice_state = taboo_puerpera_notice_state;
    }

    public int getTaboo_baby_notice_state() {
        return taboo_baby_notice_state;
    }

    public void setTaboo_baby_notice_state(int taboo_baby_notice_state) {
        this.taboo_baby_notice_state = taboo_baby_notice_state;
    }

    public int getTaboo_baby_notice_month() {
        return taboo_baby_notice_month;
    }

    public void setTaboo_baby_notice_month(int taboo_baby_notice_month) {
        this.taboo_baby_notice_month = taboo_baby_notice_month;
    }

    public int getTaboo_lactation_notice_state() {
        return taboo_lactation_notice_state;
    }

    public void setTaboo_lactation_notice_state(int taboo_lactation_notice_state) {
        this.taboo_lactation_notice_state = taboo_lactation_notice_state;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
