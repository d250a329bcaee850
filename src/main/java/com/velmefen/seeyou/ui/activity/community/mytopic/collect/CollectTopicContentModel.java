/*
 * Serializable holder for a collected topic's content. title, content and url start as empty
 * strings and images as an empty list rather than null. forumname and the numeric and boolean
 * fields keep Java defaults until they are set.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.oblatia.period.base.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectTopicContentModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = -7668439724070139699L;
    public String title = "";
    public String content = "";
    public String forumname;
    public List<String> images = new ArrayList<>();
    public String url = "";
    public int total_review;//评论数
    public int coid;
    public boolean is_recommended;//是推荐
    public int cid;//文章id
    public int forumid;//版块id
    public boolean is_elite;//是加精
    public boolean is_feeds;//是动态
    public boolean is_video;
    public boolean for_help;// 求助

}
