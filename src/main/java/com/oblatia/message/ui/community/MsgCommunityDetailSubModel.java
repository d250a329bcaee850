/*
 * Holds the id, title, icon, uri and sn of one secondary item in a community message;
 * MsgCommunityDetailModel builds one for each item after the first and MsgSubAdapter renders its
 * title and icon.
 */
package com.oblatia.message.ui.community;

public class MsgCommunityDetailSubModel {
    private String id;
    private String title;
    private String icon;
    private String uri;
    private String sn;

    /**
     * sn is the parent message's shared value, not one read from this item.
     */
    public MsgCommunityDetailSubModel(String id, String title, String icon, String uri, String sn) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.uri = uri;
        this.sn = sn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
