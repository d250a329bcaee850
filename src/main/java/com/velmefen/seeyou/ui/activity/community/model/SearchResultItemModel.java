/*
 * One search hit, either a forum or a topic, carrying fields for both kinds plus layout flags that
 * adapters set.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.util.List;

public class SearchResultItemModel {

    /**
     * These constants give the values for the type field below.
     */
    public static final int TYPE_FORUMS = 1;
    public static final int TYPE_TOPICS = 2;

    public String id;
    public String title;
    public String content;
    public String fcount;
    public String score;
    public int total_review;
    public List<String> images;
    public String introduction;
    public String icon2;
    public int total_view;
    public boolean is_hot; // 是否热门推荐
    public boolean is_new; // 是否新帖
    public boolean is_feeds; // 是否动态
    public boolean is_elite; // 是否精选
    public boolean is_recommended;
    public boolean for_help;
    public boolean is_deleted;
    public String name;
    public String forum_name;
    public String content2;
    public String user_screen_name;
    public String user_screen_name2;
    public int tag_id;
    public boolean is_joined;
    public int user_id;
    public int view_users;
    public String forum_id;
    public int qscore;//通过疾病标签搜索返回的自诊值
    public String published_date;

    /**
     * mShowType and the isShow and isLast flags are display state for the results list, not search
     * data.
     */
    public int mShowType;
    public boolean isShowTtitleBar;
    public boolean isShowMoreForums;
    public boolean isShowSpace;
    public boolean isLastForum;
    public int type; //1：圈子//2：帖子

}
