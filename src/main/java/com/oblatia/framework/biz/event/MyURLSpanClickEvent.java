package com.oblatia.framework.biz.event;

/**
 * A link in a text was tapped; the extra is the circle the text belongs to.
 */
public class MyURLSpanClickEvent {
    private final String url;
    private final Object extra;

    public MyURLSpanClickEvent(String url, Object extra) {
        this.url = url;
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public Object getExtra() {
        return extra;
    }
}
