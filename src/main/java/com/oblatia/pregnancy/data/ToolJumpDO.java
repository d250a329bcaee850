package com.oblatia.pregnancy.data;

/**
 * 工具的跳转参数
 */
public class ToolJumpDO {
    public String alias;
    public String from;
    public SerializableMap serializableMap;
    public String strJumpTag;
    public String title;
    public String url;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setStrJumpTag(String strJumpTag) {
        this.strJumpTag = strJumpTag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 跳转来源标记是否为 tag
     */
    public boolean isJumpTag(String tag) {
        return strJumpTag != null && strJumpTag.equals(tag);
    }
}
