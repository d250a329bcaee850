package com.quavolix.news.ui.news_home.model;

import com.quavolix.news.model.NewsReviewPublisherModel;
import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.velmefen.seeyou.ui.activity.community.model.HotTopicItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页信息流的一条：资讯、话题、视频、专题、小说、兴趣标签卡等，recomm_type 区分种类。
 * 字段名即服务端 json 的键
 */
public class TalkModel implements Serializable {
    public int id;
    /** 推荐类型：1 话题，6 资讯，11 小说，12 专题，19 专题卡，100 兴趣卡 */
    public int recomm_type;
    /** 统计用的推荐类型 */
    public int UM_recomm_type;
    public int attr_type;
    public int attr_id;
    public String attr_text;
    public int type;
    /** 资讯类型，见 NewsType */
    public int news_type;
    /** 展现样式：0 小图，1 大图 */
    public int show_style;
    public String title;
    public String content;
    public String icon;
    public String recommed_icon;
    /** “不感兴趣”可选的理由 */
    public List<NewsCloseFeedBackModel> label;
    public String record;
    public String r_text;
    public String circle_name;
    public String keyword;
    public String url;
    public String redirect_url;
    public String bi_uri;
    public String updated_date;
    public int time;
    public List<String> images = new ArrayList<String>();
    public int imgs_count;
    public int view_times;
    public int total_review;
    public int is_favorite;
    public int forum_id;
    public int topic_id;
    public int skin_id;
    public int user_id;
    /** 置顶的位置（从 1 起），没有时为空 */
    public Integer ordinal;
    public NewsReviewPublisherModel publisher;
    /** 话题卡 */
    public List<HotTopicItemModel> text_subject;
    public HotTopicItemModel image_subject;
    /** 专题卡的两篇 */
    public List<SpecialHomeModel> specialHomeModels;
    /** 小说卡 */
    public List<HomeNovelModel> items;
    /** 兴趣标签卡 */
    public List<HobbyTagModel> hobby;

    /** 视频：时长、清晰度地址、大小、网页播放器 */
    public String video_time;
    public String sd_url;
    public String hd_url;
    public String nd_url;
    public String sd_size;
    public String h5_player_url;
    /** 1 时在列表中直接播放 */
    public int feeds_play;
    public int is_full_screen;
    /** 网页视频：播放进度、播放状态、是否在详情页、统计的位置和入口 */
    public float seekTime;
    public int status;
    public int isDetail;
    public int src_position;
    public int star_type;

    /** 本地：是否已读 */
    public boolean isRead;

    public TalkModel() {
    }

    /**
     * 专题卡中的一篇，作为一条资讯打开
     */
    public TalkModel(SpecialHomeModel special, int recomm_type) {
        this.recomm_type = recomm_type;
        if (special != null) {
            this.title = special.title;
            this.redirect_url = special.redirect_url;
            this.total_review = special.total_review;
            this.publisher = special.publisher;
            if (special.imageList != null) {
                this.images = new ArrayList<String>(special.imageList);
            }
        }
    }

    /**
     * 兴趣标签卡等请求带的 feeds id
     */
    public int getFeedsId() {
        return id;
    }
}
