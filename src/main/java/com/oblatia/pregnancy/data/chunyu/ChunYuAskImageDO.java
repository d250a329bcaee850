package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话：用户发送的图片
 */
public class ChunYuAskImageDO extends ChunYuChatBaseDO {
    private String imageUrl;
    private int status;
    private String tempId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }
}
