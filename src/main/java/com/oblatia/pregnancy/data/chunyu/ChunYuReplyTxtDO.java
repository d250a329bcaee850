package com.oblatia.pregnancy.data.chunyu;

public class ChunYuReplyTxtDO extends ChunYuChatBaseDO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
