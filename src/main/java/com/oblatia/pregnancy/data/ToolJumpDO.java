package com.oblatia.pregnancy.data;

public class ToolJumpDO {
    public String alias;
    public String from;
    public SerializableMap serializableMap;
    public String strJumpTag;
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isJumpTag(String arg0) {
        // MANUAL
        return false;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStrJumpTag(String strJumpTag) {
        this.strJumpTag = strJumpTag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
