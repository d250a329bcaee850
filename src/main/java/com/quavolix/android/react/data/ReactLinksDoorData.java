package com.quavolix.android.react.data;

/**
 * The React link config as the server's switch ("door") gives it: {type, status, data:{list}}.
 * status turns the table on or off.
 */
public class ReactLinksDoorData {
    private String type;
    private Boolean status;
    public ReactLinksList list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ReactLinksList getList() {
        return list;
    }
}
