/*
 * Serializable feed item holding a post's text, images, publisher and circle details, plus
 * optional recommended forums with their display config and two flags that control how
 * recommendations are shown.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class ModeCommunityFeedModel implements Serializable {

    public int id;
    public String title;
    public String content;
    public List<String> images;
    public PublisherModel publisher;
    public String updated_date;
    public int total_review;
    public int forum_id;
    public String circle_icon;
    public String circle_name;
    public List<ForumSummaryModel> recommendForums;//  推荐的圈子

    public RecForumConfig mRecForumConfig;

    //是否推荐信息
    public boolean isRecommendInfo;
    //是否已经添加过圈子
    public boolean hasAddedCircle;

}
