package com.oblatia.pregnancy.data;

public class ExpectantPackageInfoDO {
    private String content;
    private String image;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
