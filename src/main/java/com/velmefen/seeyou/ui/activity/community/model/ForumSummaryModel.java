/*
 * Holds one forum's settings, counters and expert lists, built from a BlockModel, from a server
 * JSON object, or from a few given values. Every constructor first runs the same default block,
 * then overwrites fields from its source. The defaults are a random id in 0..99, random counters
 * in 0..999, empty strings and lists, order_by "publish_date_desc", limit_image 3, and
 * is_open_share and is_upto_level true. The two parsing constructors catch their exceptions, so a
 * partly parsed instance keeps defaults in every field after the failing step. Identity for equals
 * and hashCode is the id alone.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.velmefen.seeyou.ui.activity.community.rank.RankModel;
import com.oblatia.app.common.util.Helper;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumSummaryModel implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 6693445548309156174L;
    /**
     * Sole identity key: equals and hashCode use only this value, so two instances with the same
     * id collapse into one entry in a HashSet even when their names and settings differ.
     */
    public int id;
    public String name;// 论坛名称
    public String icon2;// 论坛大图标
    public String introduction;// 论坛简介
    public String newest_topic_title;// 最新话题
    public int newest_topic_id; // 最新话题的id,跳转用
    /**
     * Only the JSON constructor overwrites this counter; the BlockModel constructor leaves the
     * random default in place.
     */
    public int total_updates;// 话题更新。
    public int total_post;// 帖子数
    public int total_topic; // 话题数
    public int total_user;// 关注人数
    public boolean is_joined; // true是已加入,false是未加入
    public boolean superscript;// 角标 true 有角标，false 没有角标
    public boolean is_default;// 默认加入
    public boolean is_recommended;// 推荐
    public boolean open_cache;//有wifi下缓存开关
    public boolean is_checkin = false;//是否签到
    public boolean has_checkin;//签到是否打开
    public boolean has_expert;//是否有专家帮帮团
    public boolean is_help_expert;//是否有帮你专家列表
    public boolean is_falls;            //是否支持瀑布流
    public boolean is_aitao;            //是否支持爱淘模式
    /**
     * Read only from the JSON key "category_id"; every other constructor leaves it at 0.
     */
    public int category_id;
    public String order_by;// 默认"publish_date_desc"
    public boolean is_new;// 是否有新帖，默认"false"
    public int limit_image;// 默认3
    public boolean must_tag;// 帖子否必须加标签，默认为false
    public boolean join_praise;// 访问论坛是否需要点赞，默认为false
    public boolean join_reply;// 访问论坛是否需要回复，默认为false
    public boolean reply_image;// 访问论坛是否需必须回复图片，默认为false
    public boolean is_same_city;// 是否同城，默认"false"
    public boolean is_show_image;// 是否显示图片，默认"false"
    public boolean is_bind_phone;// 是否强制手机认证，默认"false"
    public boolean is_open_mood;// 表情包开关
    public boolean is_open_share;// 分享开关
    public String quanType = "";//0:不支持爱淘模式 1:普通模式 2:爱淘模式
    public boolean is_upto_level;           //是否达到相应等级才能发帖
    public int limit_publish_rate;          //发帖频率控制
    /**
     * link_type and link_value are read only by the JSON constructor; elsewhere they stay 0 and
     * null.
     */
    public int link_type;                   //置顶贴跳转
    public String link_value;               //跳转的值

    /**
     * Set only from JSON; stays 0 otherwise.
     */
    public int expert_show_type;//专家显示方式
    /**
     * Starts as a fresh empty list in every constructor. The JSON constructor appends one
     * RankModel per array entry, while the BlockModel constructor replaces it with the
     * BlockModel's own list object, so both models then share one list.
     */
    public List<RankModel> expert;            //专家列表
    public List<RankModel> help_ranking_list;            //帮你排行
    /**
     * Each banner is built with the forum's is_joined value, which is why is_joined must be parsed
     * before this list in the JSON constructor.
     */
    public List<CommunityBannerModel> special_topic;//特殊话题

    public boolean is_unable_quit;              // 是否不可退出,默认false可退出
    public boolean is_anonymous;             // 是否匿名,默认false不匿名
    public int anonymous_level;            // 匿名等级

    public boolean isForMe = false; // 此类只在我的页面使用
    /**
     * Set only from the JSON key "is_fixed"; false otherwise.
     */
    public boolean is_fixed;


    /**
     * Defaults only. For example, nextInt(100) gives an id from 0 to 99 and nextInt(1000) gives
     * each counter from 0 to 999, so two default instances can be equal by id.
     */
    public ForumSummaryModel() {
        id = new Random().nextInt(100);
        name = "";
        introduction = "";
        newest_topic_title = "";
        total_updates = new Random().nextInt(1000);
        total_post = new Random().nextInt(1000);
        total_topic = new Random().nextInt(1000);
        total_user = new Random().nextInt(1000);
        is_joined = false;
        superscript = false;
        is_default = false;
        is_recommended = false;
        open_cache = false;
        is_checkin = false;
        has_checkin = false;
        has_expert = false;
        is_help_expert = false;
        is_falls = false;
        is_aitao = false;
        category_id = 0;
        is_new = false;
        order_by = "publish_date_desc";
        limit_image = 3;
        must_tag = false;
        join_reply = false;
        join_praise = false;
        reply_image = false;
        is_same_city = false;
        is_show_image = false;
        is_bind_phone = false;
        is_open_mood = false;
        is_open_share = true;
        quanType = "";
        is_upto_level = true;
        limit_publish_rate = 0;
        isForMe = false;
        is_fixed = false;
        expert = new ArrayList<RankModel>();
        help_ranking_list = new ArrayList<RankModel>();
        special_topic = new ArrayList<CommunityBannerModel>();

    }

    /**
     * Runs the default block, then the four arguments replace id, icon2, name and introduction;
     * the random id drawn first is discarded.
     */
    public ForumSummaryModel(int id, String icon2, String name, String introduction) {
        super();
        this.id = new Random().nextInt(100);
        this.name = "";
        this.introduction = "";
        newest_topic_title = "";
        total_updates = new Random().nextInt(1000);
        total_post = new Random().nextInt(1000);
        total_topic = new Random().nextInt(1000);
        total_user = new Random().nextInt(1000);
        is_joined = false;
        superscript = false;
        is_default = false;
        is_recommended = false;
        open_cache = false;
        is_checkin = false;
        has_checkin = false;
        has_expert = false;
        is_help_expert = false;
        is_falls = false;
        is_aitao = false;
        category_id = 0;
        is_new = false;
        order_by = "publish_date_desc";
        limit_image = 3;
        must_tag = false;
        join_reply = false;
        join_praise = false;
        reply_image = false;
        is_same_city = false;
        is_show_image = false;
        is_bind_phone = false;
        is_open_mood = false;
        is_open_share = true;
        quanType = "";
        is_upto_level = true;
        limit_publish_rate = 0;
        isForMe = false;
        is_fixed = false;
        expert = new ArrayList<RankModel>();
        help_ranking_list = new ArrayList<RankModel>();
        special_topic = new ArrayList<CommunityBannerModel>();
        this.id = id;
        this.icon2 = icon2;
        this.name = name;
        this.introduction = introduction;

    }

    /**
     * Copies a BlockModel field by field, converting its numeric strings to ints. Fields that
     * BlockModel does not supply, such as total_updates and category_id, keep their defaults.
     */
    public ForumSummaryModel(BlockModel m) {
        id = new Random().nextInt(100);
        name = "";
        introduction = "";
        newest_topic_title = "";
        total_updates = new Random().nextInt(1000);
        total_post = new Random().nextInt(1000);
        total_topic = new Random().nextInt(1000);
        total_user = new Random().nextInt(1000);
        is_joined = false;
        superscript = false;
        is_default = false;
        is_recommended = false;
        open_cache = false;
        is_checkin = false;
        has_checkin = false;
        has_expert = false;
        is_help_expert = false;
        is_falls = false;
        is_aitao = false;
        category_id = 0;
        is_new = false;
        order_by = "publish_date_desc";
        limit_image = 3;
        must_tag = false;
        join_reply = false;
        join_praise = false;
        reply_image = false;
        is_same_city = false;
        is_show_image = false;
        is_bind_phone = false;
        is_open_mood = false;
        is_open_share = true;
        quanType = "";
        is_upto_level = true;
        limit_publish_rate = 0;
        isForMe = false;
        is_fixed = false;
        expert = new ArrayList<RankModel>();
        help_ranking_list = new ArrayList<RankModel>();
        special_topic = new ArrayList<CommunityBannerModel>();

        // Steps run in order and any exception stops the copy. If strBlockId is "12" and
        // strBlockTopicReplyCount is "", then id and total_topic are set, but the
        // NumberFormatException leaves total_post, total_user, every flag and the lists at
        // defaults. A null m throws on the first access, so nothing is copied.
        try {
            id = Integer.valueOf(m.strBlockId);
            name = m.strBlockName;
            introduction = m.strBlockInroduce;
            // Both introduction and the newest-topic title take strBlockInroduce, so views showing
            // either one display the same text.
            newest_topic_title = m.strBlockInroduce;
            icon2 = m.strBlockImageUrl;
            total_topic = Integer.valueOf(m.strBlockTopicCount);
            total_post = Integer.valueOf(m.strBlockTopicReplyCount);
            total_user = Integer.valueOf(m.strBlockPeopleCount);
            is_joined = m.bJoined;
            is_default = m.bDefault;
            is_recommended = m.bRecommand;
            superscript = m.bSuperscript;
            open_cache = m.bOpenCache;
            is_checkin = m.bCheckIn;
            has_checkin = m.bSupportCheckIn;
            has_expert = m.has_expert;
            is_help_expert = m.is_help_expert;
            is_falls = m.bWaterFall;
            is_aitao = m.bITaoMode;
            order_by = m.order_by;
            limit_image = m.limit_image;
            must_tag = m.must_tag;
            join_praise = m.join_praise;
            join_reply = m.join_reply;
            reply_image = m.bReplyImage;
            is_upto_level = m.bIsUpToLevel;
            limit_publish_rate = m.limitPublishRate;
            newest_topic_id = m.newest_topic_id;
            // These three assignments take BlockModel's list objects as they are, replacing the
            // empty lists made above; whatever those references hold, including null, ends up
            // here.
            special_topic = m.specialTopicModels;
            expert = m.expert;
            help_ranking_list = m.help_ranking_list;
            is_unable_quit = m.is_unable_quit;
            is_anonymous = m.is_anonymous;
            anonymous_level = m.anonymous_level;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ForumSummaryModel) {
            ForumSummaryModel tmp = (ForumSummaryModel) obj;
            return tmp.id == this.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }


    /**
     * The argument order is name then id, unlike the (id, icon2, name, introduction) constructor.
     * The given values replace the defaults.
     */
    public ForumSummaryModel(String name, int id) {
        this.id = new Random().nextInt(100);
        this.name = "";
        this.introduction = "";
        newest_topic_title = "";
        total_updates = new Random().nextInt(1000);
        total_post = new Random().nextInt(1000);
        total_topic = new Random().nextInt(1000);
        total_user = new Random().nextInt(1000);
        is_joined = false;
        superscript = false;
        is_default = false;
        is_recommended = false;
        open_cache = false;
        is_checkin = false;
        has_checkin = false;
        has_expert = false;
        is_help_expert = false;
        is_falls = false;
        is_aitao = false;
        category_id = 0;
        is_new = false;
        order_by = "publish_date_desc";
        limit_image = 3;
        must_tag = false;
        join_reply = false;
        join_praise = false;
        reply_image = false;
        is_same_city = false;
        is_show_image = false;
        is_bind_phone = false;
        is_open_mood = false;
        is_open_share = true;
        quanType = "";
        is_upto_level = true;
        limit_publish_rate = 0;
        isForMe = false;
        is_fixed = false;
        expert = new ArrayList<RankModel>();
        help_ranking_list = new ArrayList<RankModel>();
        special_topic = new ArrayList<CommunityBannerModel>();
        this.name = name;
        this.id = id;
    }

    /**
     * Stricter than equals because the names must match as well. It calls this.name.equals, so
     * this instance's name must be non-null, as must summary.
     */
    public boolean isEqual(ForumSummaryModel summary) {
        return this.id == summary.id && this.name.equals(summary.name);
    }

    /**
     * Parses a forum from a server JSON object, reading each key through the Helper or StringUtils
     * getters and then filling the three lists from arrays.
     */
    public ForumSummaryModel(final JSONObject json) {
        id = new Random().nextInt(100);
        name = "";
        introduction = "";
        newest_topic_title = "";
        total_updates = new Random().nextInt(1000);
        total_post = new Random().nextInt(1000);
        total_topic = new Random().nextInt(1000);
        total_user = new Random().nextInt(1000);
        is_joined = false;
        superscript = false;
        is_default = false;
        is_recommended = false;
        open_cache = false;
        is_checkin = false;
        has_checkin = false;
        has_expert = false;
        is_help_expert = false;
        is_falls = false;
        is_aitao = false;
        category_id = 0;
        is_new = false;
        order_by = "publish_date_desc";
        limit_image = 3;
        must_tag = false;
        join_reply = false;
        join_praise = false;
        reply_image = false;
        is_same_city = false;
        is_show_image = false;
        is_bind_phone = false;
        is_open_mood = false;
        is_open_share = true;
        quanType = "";
        is_upto_level = true;
        limit_publish_rate = 0;
        isForMe = false;
        is_fixed = false;
        expert = new ArrayList<RankModel>();
        help_ranking_list = new ArrayList<RankModel>();
        special_topic = new ArrayList<CommunityBannerModel>();
        // Only JSONException is caught, so a parse failure stops at that step with earlier fields
        // set and later ones at defaults; other runtime exceptions reach the caller.
        try {
            id = Helper.getJsonInt(json, "id");
            // An absent key yields null here, replacing the "" default; the same holds for
            // introduction two lines below.
            name = json.has("name") ? json.getString("name") : null;
            icon2 = StringUtils.getJsonString(json, "icon2");
            introduction = json.has("introduction") ? json.getString("introduction") : null;
            total_updates = Helper.getJsonInt(json, "total_updates");
            total_post = Helper.getJsonInt(json, "total_post");
            total_topic = Helper.getJsonInt(json, "total_topic");
            total_user = Helper.getJsonInt(json, "total_user");
            is_new = Helper.getJsonBoolean(json, "is_new");
            newest_topic_title = StringUtils.getJsonString(json, "newest_topic_title");
            newest_topic_id = StringUtils.getJsonInt(json, "newest_topic_id");
            is_joined = Helper.getJsonBoolean(json, "is_joined");
            is_open_mood = Helper.getJsonBoolean(json, "is_open_mood");
            is_open_share = Helper.getJsonBoolean(json, "is_open_share");
            // Logs the parsed is_joined and is_open_share values for debugging.
            LogUtils.i("ForumSummaryModel", "加入参数为：" + is_joined + "-->is_open_share:"+is_open_share);
            is_default = Helper.getJsonBoolean(json, "is_default");

            is_recommended = Helper.getJsonBoolean(json, "is_recommended");
            superscript = Helper.getJsonBoolean(json, "superscript");
            // Maps the integer "switch" key to a boolean: 1 gives true, and any other value, such
            // as 0 or 2, gives false.
            open_cache = Helper.getJsonInt(json, "switch") != 1 ? false : true;
            is_checkin = Helper.getJsonBoolean(json, "is_checkin");
            is_fixed = Helper.getJsonBoolean(json, "is_fixed");
            has_checkin = Helper.getJsonBoolean(json, "has_checkin");
            has_expert = Helper.getJsonBoolean(json, "has_expert");
            is_help_expert = Helper.getJsonBoolean(json, "is_help_expert");
            is_falls = Helper.getJsonBoolean(json, "is_falls");
            is_aitao = Helper.getJsonBoolean(json, "is_aitao");
            order_by = StringUtils.getJsonString(json, "order_by");
            limit_image = StringUtils.getJsonInt(json, "limit_image");
            must_tag = Helper.getJsonBoolean(json, "must_tag");
            join_reply = Helper.getJsonBoolean(json, "join_reply");
            join_praise = Helper.getJsonBoolean(json, "join_praise");
            reply_image = Helper.getJsonBoolean(json, "reply_image");
            is_same_city = Helper.getJsonBoolean(json, "is_same_city");
            is_show_image = StringUtils.getJsonBoolean(json, "is_show_image");
            is_bind_phone = Helper.getJsonBoolean(json, "is_bind_phone");
            is_upto_level = StringUtils.getJsonBoolean(json, "is_upto_level");
            limit_publish_rate = Helper.getJsonInt(json, "limit_publish_rate");
            link_type = StringUtils.getJsonInt(json, "link_type");
            link_value = StringUtils.getJsonString(json, "link_value");
            category_id = StringUtils.getJsonInt(json, "category_id");
            expert_show_type = StringUtils.getJsonInt(json, "expert_show_type");
            is_unable_quit = StringUtils.getJsonBoolean(json, "is_unable_quit");
            is_anonymous = StringUtils.getJsonBoolean(json, "is_anonymous");
            anonymous_level = StringUtils.getJsonInt(json, "anonymous_level");
            JSONArray expert_array;
            // Entries are appended to the empty list made by the default block. A value that is
            // not an array makes getJSONArray throw, which ends parsing and leaves this list and
            // the later lists empty.
            if (json.has("expert")) {
                expert_array = json.getJSONArray("expert");
                for (int j = 0; j < expert_array.length(); j++) {
                    RankModel model = new RankModel(expert_array.getJSONObject(j));
                    expert.add(model);
                }
            }

            JSONArray help_array;
            if (json.has("help_ranking_list")) {
                help_array = json.getJSONArray("help_ranking_list");
                for (int j = 0; j < help_array.length(); j++) {
                    RankModel model = new RankModel(help_array.getJSONObject(j));
                    help_ranking_list.add(model);
                }
            }

            JSONArray special_array;
            if (json.has("special_topic")) {
                special_array = json.getJSONArray("special_topic");
                for (int j = 0; j < special_array.length(); j++) {
                    CommunityBannerModel model = new CommunityBannerModel(special_array.getJSONObject(j), is_joined);
                    special_topic.add(model);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
