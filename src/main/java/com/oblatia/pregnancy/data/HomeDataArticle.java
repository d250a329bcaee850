package com.oblatia.pregnancy.data;

public class HomeDataArticle extends HomeModuleBaseDO {
    private String mom_article;
    private String video_image;

    public String getMom_article() {
        return mom_article;
    }

    public String getVideo_image() {
        return video_image;
    }
}
