package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 提醒详情中的一项
 */
public class RemindDetialDO {
    private String content;
    private List<RemindDetialJsonDO> content_arr;
    private String title;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<RemindDetialJsonDO> getContent_arr() {
        return content_arr;
    }

    public void setContent_arr(List<RemindDetialJsonDO> content_arr) {
        this.content_arr = content_arr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
