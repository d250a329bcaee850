package com.oblatia.pregnancy.data;

public class HomeDataHeadPregnancyWenAnDO {
    private String article;
    private String height;
    private String mom_article;
    private String video_image;
    private String weight;

    public String getArticle() {
        return article;
    }

    public String getHeight() {
        return height;
    }

    public String getMom_article() {
        return mom_article;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getWeight() {
        return weight;
    }
}
