package com.quavolix.adsdk.model;

import java.io.Serializable;

/**
 * 浮标：收起时的小图与展开后的大图
 */
public class ADFloatModel implements Serializable {
    static final long serialVersionUID = 1L;

    public String small_img;
    public String big_img;

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }
}
