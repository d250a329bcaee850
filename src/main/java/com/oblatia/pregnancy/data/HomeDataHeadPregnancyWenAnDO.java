package com.oblatia.pregnancy.data;

/**
 * 首页头部的孕期文案
 */
public class HomeDataHeadPregnancyWenAnDO {
    private String article;
    private String height;
    private String mom_article;
    private String video_image;
    private String weight;

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getMom_article() {
        return mom_article;
    }

    public void setMom_article(String mom_article) {
        this.mom_article = mom_article;
    }

    public String getVideo_image() {
        return video_image;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
