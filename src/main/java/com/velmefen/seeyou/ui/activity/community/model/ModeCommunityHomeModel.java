/*
 * Serializable payload for the community home screen: a bottom-tab config, a recommended-forums
 * config and three lists of forums and feed items.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class ModeCommunityHomeModel implements Serializable {
    //拇指宝宝
    public String baby_img;

    //社区底部tab配置文件，以及配置文件需要的相关数据
    public CommunityForumConfig community_forum_config;
    public boolean is_show_add_forum_icon;

    /**
     * 推荐圈子的配置
     */
    public RecForumConfig rec_forum_config;

    public List<ForumSummaryModel> recommend_forums;

    public List<ForumSummaryModel> community_forums;

    public List<ModeCommunityFeedModel> topics; // 动态

    public HospitalGuideModel hospital;

    /**
     * Returns true when any of the three lists is null, or when all three are empty. For example,
     * a non-empty topics list with recommend_forums null still counts as empty.
     */
    public boolean isEmpty() {
        return (community_forums == null || recommend_forums == null || topics == null || (
                community_forums.size() == 0 && recommend_forums.size() == 0 && topics.size() == 0)) ? true : false;
    }
}
