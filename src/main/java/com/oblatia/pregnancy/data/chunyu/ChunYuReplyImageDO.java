package com.oblatia.pregnancy.data.chunyu;

public class ChunYuReplyImageDO extends ChunYuChatBaseDO {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
