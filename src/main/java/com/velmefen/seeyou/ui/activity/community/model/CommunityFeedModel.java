package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页信息流的一项。字段名即接口返回的 JSON 名（fastjson 解析）。
 * type：1 帖子 2 专题 3 推荐圈子 4 卡片（attr_type 2 自定义卡片，1 医院卡片）5 热门话题 -1 分隔/未知。
 */
public class CommunityFeedModel implements Serializable {

    static final long serialVersionUID = -1893622010712437735L;

    public int id;
    public int type;
    public int attr_type;
    public int show_style;              // 自定义卡片：1 大图 2 横型 3 紧凑型
    public int site;                    // 广告位
    public int recomm_type;             // 推荐类型，关闭反馈时回传
    public List<NewsCloseFeedBackModel> label = new ArrayList<NewsCloseFeedBackModel>(); // 关闭原因

    public String title;
    public String icon;
    public String circle_name;
    public String user_screen_name;
    public TopicUserModel publisher;
    public String redirect_url;
    public String r_text;               // 专题"更多"文字
    public String published_date;
    public String reviewed_date;
    public String updated_date;         // 分页锚点
    public List<String> images = new ArrayList<String>();
    public List<TopicVideoModel> videos = new ArrayList<TopicVideoModel>();

    public int total_review;
    public int total_view;
    public int view_times;

    public boolean is_activity;
    public boolean is_ad;
    public boolean is_elite;
    public boolean is_hot;
    public boolean is_live;
    public boolean is_new;
    public boolean is_vote;
    public int is_video;

    public List<BlockModel> forum_items = new ArrayList<BlockModel>();  // type 3
    public List<TopicModel> topic_items = new ArrayList<TopicModel>();  // type 2
    public TrendingSubject mTrendingSubject;                            // type 5

    /** 本地：已读 */
    public boolean hasRead;
    /** 本地：热门话题卡隐藏第一项 */
    public boolean shouldHideFirstView;

    public CommunityFeedModel() {
    }

    /**
     * The time to show: the last reply, else the publishing time ("" when neither is known).
     */
    public String getTimeString() {
        String date = !StringUtils.isEmpty(reviewed_date) ? reviewed_date : published_date;
        if (StringUtils.isEmpty(date)) {
            return "";
        }
        return CalendarUtil.formatTime(date);
    }

    public boolean isCustomCard() {
        return type == 4 && attr_type == 2;
    }

    public boolean isHospitalCard() {
        return type == 4 && attr_type == 1;
    }

    public boolean isVideoTopic() {
        return is_video != 0 && videos != null && videos.size() > 0;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setReadStatus(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
