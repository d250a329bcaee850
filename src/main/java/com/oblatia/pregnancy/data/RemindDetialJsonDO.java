package com.oblatia.pregnancy.data;

public class RemindDetialJsonDO {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
