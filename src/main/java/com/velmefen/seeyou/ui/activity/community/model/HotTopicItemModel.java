package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;

/**
 * 热门话题卡片里的一条文字话题
 */
public class HotTopicItemModel implements Serializable {

    static final long serialVersionUID = 7731276505232214403L;

    public int subject_id;
    public String name;
    public String icon;
    public String redirect_uri;
}
