package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话：用户发送的文字
 */
public class ChunYuAskTxtDO extends ChunYuChatBaseDO {
    private String content;
    private int status;
    private String tempId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
