/*
 * Serializable holder for one forum search result. It has no parsing code, so fields stay null or
 * false until assigned.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import java.io.Serializable;

public class SearchResultForumModel implements Serializable {
    public String id;
    public String name;
    public String introduction;
    public String icon2;
    /**
     * 是否加入
     */
    public boolean is_joined;
    /**
     * 是否能够退群
     */
    public boolean is_unable_quit;
}
