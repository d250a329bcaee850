package com.oblatia.framework.ui.event;

/**
 * Posted when a link in a text is clicked; the receivers open what the url names.
 */
public class MyURLSpanClickEvent {
    private String url;
    private Object extra;
    private Object data;
    private boolean show;

    public MyURLSpanClickEvent(String url) {
        this.url = url;
    }

    /** extra: what the link was clicked in (the id of the circle). */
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
