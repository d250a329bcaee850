package com.oblatia.pregnancy.data;

/**
 * 首页文章模块
 */
public class HomeDataArticle extends HomeModuleBaseDO {
    private String mom_article;
    private String video_image;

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
}
