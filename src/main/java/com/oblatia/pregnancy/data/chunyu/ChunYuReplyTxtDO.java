package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话：医生回复的文字
 */
public class ChunYuReplyTxtDO extends ChunYuChatBaseDO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
