package com.oblatia.pregnancy.data;

/**
 * 胎教知识
 */
public class EduTipDO {
    private String description;
    private String img;
    private int tips_id;
    private String tips_url;
    private String title;
    private boolean exposure;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getTips_id() {
        return tips_id;
    }

    public void setTips_id(int tips_id) {
        this.tips_id = tips_id;
    }

    public String getTips_url() {
        return tips_url;
    }

    public void setTips_url(String tips_url) {
        this.tips_url = tips_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
