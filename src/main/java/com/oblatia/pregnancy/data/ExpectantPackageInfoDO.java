package com.oblatia.pregnancy.data;

/**
 * 待产包物品信息
 */
public class ExpectantPackageInfoDO {
    private String content;
    private String image;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
