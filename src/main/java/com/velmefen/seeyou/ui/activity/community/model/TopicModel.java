package com.velmefen.seeyou.ui.activity.community.model;

import com.quavolix.crsdk.model.CRModel;
import com.velmefen.seeyou.ui.activity.community.event.TopicLinkModel;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 帖子（话题）数据。字段名即接口返回的 JSON 名，由 fastjson 解析，也由列表缓存逐列写回。
 */
public class TopicModel implements Serializable {

    static final long serialVersionUID = 4427102911546391218L;

    public String id = "";                  // 帖子id
    public String forum_id = "";            // 所属圈子id
    public String forum_name;               // 所属圈子名称
    public String title = "";
    public String content = "";
    public String strTopicIntroduce;        // 简介（旧缓存）
    public List<String> images = new ArrayList<String>();
    public List<TopicVideoModel> videos = new ArrayList<TopicVideoModel>();
    public TopicUserModel publisher = new TopicUserModel();
    public String total_review = "0";       // 回复数
    public int total_floor;                 // 总楼层
    public String published_date;           // 发布时间
    public String reviewed_date;            // 最后回复时间
    public Integer ordianl = 0;             // 置顶排序值

    public boolean is_elite;                // 精华
    public boolean is_ontop;                // 置顶
    public boolean is_feeds;                // 上首页
    public boolean is_recommended;          // 推荐
    public boolean is_hot;                  // 热门
    public boolean is_new;                  // 新帖
    public boolean for_help;                // 求助帖
    public boolean is_original;             // 原创
    public boolean is_ask;                  // 问答帖
    public boolean is_vote;                 // 投票帖
    public boolean is_ad;                   // 广告
    public boolean is_activity;             // 活动
    public int is_video;                    // 视频帖：非0
    public boolean is_favorite;             // 已收藏
    public int is_followup;                 // 已关注：1
    public boolean have_only_image_model;   // 仅有图片模式

    public int praise;                      // 赞数（旧缓存）
    public boolean is_praise;               // 已赞（旧缓存）
    public boolean has_praise;              // 已赞
    public int praise_num;                  // 赞数

    public int tag_id;
    public String tag_name;
    public int style;                       // 爱淘标记
    public String style_icon;               // 爱淘标记图标
    public int privilege;                   // 1：内容可带链接
    public int deleted_status;              // 1 已删除 2/4 审核中 3 ...
    public String guide_info;               // 头部引导文字
    public String share_url;                // 分享地址
    public String redirect_url;             // 跳转地址
    public List<String> ad_monitor_url = new ArrayList<String>(); // 广告展示监测地址

    public TopicLinkModel link_body;        // 帖子底部链接
    public SubjectModel subject;            // 所属话题
    public VoteModel vote;                  // 投票

    public CRModel crModel;                 // 插入列表的广告
    public boolean hasRead;                 // 本地：已读

    /**
     * 帖子所属话题
     */
    public static class SubjectModel implements Serializable {
        static final long serialVersionUID = 2216718318845109373L;
        public int id;
        public String name;
        public String redirect_url;
    }

    public TopicModel() {
    }

    /**
     * The published date as a calendar (the epoch when it can not be read, so sorting still works).
     */
    public Calendar convertCalendar() {
        Calendar calendar = CalendarUtil.parseCalendar(published_date);
        if (calendar == null) {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
        }
        return calendar;
    }

    /**
     * A vote with options to show.
     */
    public boolean hasAvailableVoteData() {
        return vote != null && vote.items != null && vote.items.size() > 0;
    }

    /**
     * Whether the signed-in user published this topic.
     */
    public boolean isFloorHost() {
        if (publisher == null || StringUtils.isEmpty(publisher.id)) {
            return false;
        }
        int userId = BeanManager.getInstance().getUserId(QuavolixFramework.getContext());
        return userId > 0 && publisher.id.equals(String.valueOf(userId));
    }

    public boolean isVideoTopic() {
        return is_video != 0 && videos != null && videos.size() > 0;
    }

    public void setReadStatus(boolean hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * No id and no title: nothing came back for the topic.
     */
    public boolean isEmpty() {
        return (StringUtils.isEmpty(id) || "0".equals(id)) && StringUtils.isEmpty(title);
    }
}
