package com.oblatia.pregnancy.data;

public class Photo {
    private String picture_url;
    private int type;

    public String getPicture_url() {
        return picture_url;
    }

    public int getType() {
        return type;
    }
}
