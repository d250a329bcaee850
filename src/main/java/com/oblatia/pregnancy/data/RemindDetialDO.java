package com.oblatia.pregnancy.data;

import java.util.List;

public class RemindDetialDO {
    private String content;
    private List<RemindDetialJsonDO> content_arr;
    private String title;

    public String getContent() {
        return content;
    }

    public List<RemindDetialJsonDO> getContent_arr() {
        return content_arr;
    }

    public String getTitle() {
        return title;
    }
}
