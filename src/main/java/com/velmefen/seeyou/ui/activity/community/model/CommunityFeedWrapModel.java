package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页信息流接口的返回：入口、顶部图、信息流、活动与热门话题，以及几项展示开关。
 * 也作为信息流缓存的内容（只存入口、信息流和顶部图）。
 */
public class CommunityFeedWrapModel implements Serializable {

    static final long serialVersionUID = 3581944862306547730L;

    public List<HomeEntranceModel> entrances = new ArrayList<HomeEntranceModel>(); // 首页入口
    public Banner top_ad_cfg;                                                     // 顶部图
    public List<CommunityFeedModel> docs = new ArrayList<CommunityFeedModel>();   // 信息流
    public List<CommunityFeedModel> activities = new ArrayList<CommunityFeedModel>(); // 插入信息流的活动
    public TrendingSubject trendingSubject;                                       // 热门话题
    public String search_keyword_conf;                                            // 搜索框提示
    public String person_recommend_title;                                         // "你可能喜欢"的标题
    public List<Integer> top_topic_cancle = new ArrayList<Integer>();             // 已取消置顶的帖子id
    public boolean is_show_hospital_card;                                         // 显示医院卡片
    public boolean is_show_recommend_forum_card;                                  // 显示推荐圈子卡片

    /**
     * 顶部图
     */
    public static class Banner implements Serializable {
        static final long serialVersionUID = -2904470806327735171L;
        public String img_url;
        public String redirect_url;
    }
}
