package com.oblatia.pregnancy.data;

/**
 * 提醒详情
 */
public class RemindDetialJsonDO {
    private String content;
    private String title;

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
}
