package com.oblatia.pregnancy.data;

/**
 * 首页问答模块中的一条
 */
public class HomeDataAskAnswerItemDO extends HomeModuleBaseDO {
    private String browse;
    private int id;
    private String mavin_name;
    private String mavin_photo;
    private String mavin_title;
    private String title;
    private String url;
    private boolean exposure;

    public String getBrowse() {
        return browse;
    }

    public void setBrowse(String browse) {
        this.browse = browse;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMavin_name() {
        return mavin_name;
    }

    public void setMavin_name(String mavin_name) {
        this.mavin_name = mavin_name;
    }

    public String getMavin_photo() {
        return mavin_photo;
    }

    public void setMavin_photo(String mavin_photo) {
        this.mavin_photo = mavin_photo;
    }

    public String getMavin_title() {
        return mavin_title;
    }

    public void setMavin_title(String mavin_title) {
        this.mavin_title = mavin_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
