package com.oblatia.pregnancy.data;

public class EduTipDO {
    private String description;
    private String img;
    private String tips_id;
    private String tips_url;
    private String title;
    private boolean exposure;

    public String getDescription() {
        return description;
    }

    public String getImg() {
        return img;
    }

    public String getTips_id() {
        return tips_id;
    }

    public String getTips_url() {
        return tips_url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExposure() {
        return exposure;
    }

    public void setExposure(boolean exposure) {
        this.exposure = exposure;
    }
}
