package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子数据。字段名即接口返回的 JSON 名（fastjson 解析）；加入的圈子按用户存在社区库里（userId 列）。
 */
public class BlockModel implements Serializable, Cloneable {

    static final long serialVersionUID = 6693445548309156180L;

    /** 本地库的行号 */
    @Id(column = "columnId")
    public int columnId;
    /** 本地库：所属用户 */
    public int userId;

    public int id;
    public String name = "";                // 圈子名称
    public String icon2;                    // 圈子大图标
    public String introduction = "";        // 圈子简介
    public String newest_topic_title = "";  // 最新话题
    public int newest_topic_id;             // 最新话题id
    public int total_updates;               // 更新数
    public int total_post;                  // 帖子数
    public int total_topic;                 // 话题数
    public int total_user;                  // 关注人数
    public int category_id;                 // 分类
    public boolean is_joined;               // 已加入
    public boolean is_default;              // 默认加入
    public boolean is_recommended;          // 推荐
    public boolean is_new;                  // 有新帖
    public boolean is_checkin;              // 今天已签到
    public boolean has_checkin;             // 开启签到
    public boolean has_expert;              // 有专家帮帮团
    public boolean is_help_expert;          // 有帮你专家列表
    public boolean is_unable_quit;          // 不可退出
    public boolean is_anonymous;            // 匿名圈
    public int anonymous_level;             // 匿名等级
    public String order_by = "publish_date_desc"; // 默认排序
    public int limit_image = 3;             // 发帖图片数上限
    public int limit_reply_images;          // 回复图片数上限
    public boolean must_tag;                // 发帖必须带标签
    public boolean join_praise;             // 访问需点赞
    public boolean join_reply;              // 回复需先加入
    public boolean reply_image;             // 可回复图片
    public boolean is_show_image;           // 列表显示图片（视频自动播放）
    public boolean is_open_mood;            // 表情包开关
    public boolean is_open_share = true;    // 分享开关
    public boolean open_pregnancy_album;    // 回复可选孕期相册
    public int expert_show_type;            // 专家显示方式：1 排行 2/3 活动话题优先
    public List<RankModel> expert = new ArrayList<RankModel>();            // 专家列表
    public List<RankModel> help_ranking_list = new ArrayList<RankModel>(); // 帮你排行
    public List<CommunityBannerModel> special_topic = new ArrayList<CommunityBannerModel>(); // 活动话题
    public BlockWrapperModel.Subject subject_recommend; // 推荐话题

    /** 界面：已选中 */
    @Transient
    public boolean isSelected;

    // 旧版圈子数据的字段
    public String strBlockId = "0";
    public String strBlockName = "";
    public String strBlockInroduce = "";
    public String strBlockImageUrl;
    public String strBlockTopicCount = "0";
    public String strBlockTopicReplyCount = "0";
    public String strBlockPeopleCount = "0";
    public boolean bJoined;
    public boolean bDefault;
    public boolean bRecommand;
    public boolean bSuperscript;
    public boolean bOpenCache;
    public boolean bCheckIn;
    public boolean bSupportCheckIn;
    public boolean bWaterFall;
    public boolean bITaoMode;
    public boolean bReplyImage;
    public boolean bIsUpToLevel = true;
    public int limitPublishRate;
    public List<CommunityBannerModel> specialTopicModels = new ArrayList<CommunityBannerModel>();

    public BlockModel() {
    }

    /**
     * A block from a forum summary (both field sets are filled, so either reader finds it).
     */
    public BlockModel(ForumSummaryModel m) {
        id = m.id;
        name = m.name;
        icon2 = m.icon2;
        introduction = m.introduction;
        newest_topic_title = m.newest_topic_title;
        newest_topic_id = m.newest_topic_id;
        total_updates = m.total_updates;
        total_post = m.total_post;
        total_topic = m.total_topic;
        total_user = m.total_user;
        category_id = m.category_id;
        is_joined = m.is_joined;
        is_default = m.is_default;
        is_recommended = m.is_recommended;
        is_new = m.is_new;
        is_checkin = m.is_checkin;
        has_checkin = m.has_checkin;
        has_expert = m.has_expert;
        is_help_expert = m.is_help_expert;
        is_unable_quit = m.is_unable_quit;
        is_anonymous = m.is_anonymous;
        anonymous_level = m.anonymous_level;
        order_by = m.order_by;
        limit_image = m.limit_image;
        must_tag = m.must_tag;
        join_praise = m.join_praise;
        join_reply = m.join_reply;
        reply_image = m.reply_image;
        is_show_image = m.is_show_image;
        is_open_mood = m.is_open_mood;
        is_open_share = m.is_open_share;
        expert_show_type = m.expert_show_type;
        if (m.expert != null) {
            expert = m.expert;
        }
        if (m.help_ranking_list != null) {
            help_ranking_list = m.help_ranking_list;
        }
        if (m.special_topic != null) {
            special_topic = m.special_topic;
        }

        strBlockId = String.valueOf(m.id);
        strBlockName = m.name;
        strBlockInroduce = m.introduction;
        strBlockImageUrl = m.icon2;
        strBlockTopicCount = String.valueOf(m.total_topic);
        strBlockTopicReplyCount = String.valueOf(m.total_post);
        strBlockPeopleCount = String.valueOf(m.total_user);
        bJoined = m.is_joined;
        bDefault = m.is_default;
        bRecommand = m.is_recommended;
        bSuperscript = m.superscript;
        bOpenCache = m.open_cache;
        bCheckIn = m.is_checkin;
        bSupportCheckIn = m.has_checkin;
        bWaterFall = m.is_falls;
        bITaoMode = m.is_aitao;
        bReplyImage = m.reply_image;
        bIsUpToLevel = m.is_upto_level;
        limitPublishRate = m.limit_publish_rate;
        specialTopicModels = special_topic;
    }

    /**
     * The name shown in the home lists (it may carry &lt;font&gt; markup for Html.fromHtml).
     */
    public String getHomeName() {
        return name == null ? "" : name;
    }

    /**
     * The plain name, without the &lt;font&gt; markup.
     */
    public String getMoreName() {
        return name == null ? "" : name.replaceAll("<font.*?>", "").replace("</font>", "");
    }

    /**
     * Replying needs no joining, or the block is joined.
     */
    public boolean isCanReply() {
        return !join_reply || is_joined;
    }

    /**
     * No block came back (no id and no name).
     */
    public boolean isEmpty() {
        return id <= 0 && StringUtils.isEmpty(name);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
