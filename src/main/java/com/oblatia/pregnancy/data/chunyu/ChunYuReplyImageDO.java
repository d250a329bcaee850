package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话：医生回复的图片
 */
public class ChunYuReplyImageDO extends ChunYuChatBaseDO {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
