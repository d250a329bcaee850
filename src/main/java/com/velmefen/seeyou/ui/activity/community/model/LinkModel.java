/*
 * Serializable link holder with a title that defaults to "", a URL that defaults to null, and an
 * int type.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 话题里带的跳转链接,通用model<BR>
 */
public class LinkModel implements Serializable {

    static final long serialVersionUID = 66934303214560L;
    public String title = "";
    public String url;
    public int type;

}
