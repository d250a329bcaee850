package com.oblatia.pregnancy.data;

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

    public int getId() {
        return id;
    }

    public String getMavin_name() {
        return mavin_name;
    }

    public String getMavin_photo() {
        return mavin_photo;
    }

    public String getMavin_title() {
        return mavin_title;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
