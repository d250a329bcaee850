package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话：系统提示
 */
public class ChunYuNoticeDO extends ChunYuChatBaseDO {
    private String content;
    private String title;
    private long countdown;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }
}
