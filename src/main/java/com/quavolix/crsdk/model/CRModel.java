/*
 * Holds one ad record as a mutable, serializable set of public fields, plus a copy constructor,
 * plain accessors and a few getters that derive values from several fields. Annotations from a
 * database annotation package mark columnId with @Id and the list fields with @Transient. The
 * derived getters combine state: getShare_url chooses between share_url and attr_text, and isRNAd
 * ties image_style to rn_param. The animation getters read animate_config or animates, and fall
 * back to fixed defaults when those are null. The copy constructor assigns references, so a copy
 * and its source share the same lists and nested objects.
 */
package com.quavolix.crsdk.model;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告对象
 *
 */
public class CRModel implements Serializable {
    /**
     * Fixes the Java serialization version of this class; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 362541548309156170L;

    /**
     * Also set by the String constructor and by setId; the copy constructor carries it over.
     */
    public String id;
    /**
     * 计划id
     */
    public String planid;
    /**
     * 广告位置
     */
    public int position;
    /**
     * 广告来源
     */
    public String source;
    /**
     * 广告来源类型
     */
    public int source_type;
    /**
     * Boxed, so it stays null until assigned and toString then prints "null"; sub_ordinal below
     * behaves the same.
     */
    public Integer ordinal;
    public Integer sub_ordinal;
    /**
     * 是否非广告
     */
    public boolean isnotad;

    /**
     * 图片地址
     */
    @Transient
    public List<String> images = new ArrayList<>();

    /**
     * 小图地址
     */
    public String mini_img;

    /**
     * 标题
     */
    public String title;
    /**
     * 辅标题
     */
    public String sub_title;
    /**
     * 描述
     */
    public String content;
    /**
     * 广告标签
     */
    public String tag_title;
    /**
     * 作者信息
     */
    public UserModel user;
    /**
     * 浮标
     */
    public CRFloatModel float_img;
    /**
     * 广告样式，10 为 RN 样式
     */
    public int image_style;
    /**
     * 广告行为
     */
    public int content_type;

    /**
     * 关闭入口: 0-没有 1-有
     */
    public int has_shut_action;
    public String iconpos;
    /**
     * 推荐icon
     */
    public String recommed_icon;
    /**
     * Tag位置
     */
    public int tips_position;
    public int padding_type;
    /**
     * 展现时间
     */
    public int stay_seconds;
    public boolean is_disappeared;
    /**
     * Tag样式
     */
    public int tag_backpic_on;
    /**
     * 是否已关注
     */
    public int is_follow;
    public int is_download;
    /**
     * 是否是全屏样式
     */
    public boolean is_full_screen;
    public int iswake;

    /**
     * 有效期
     */
    public long expires;

    /**
     * 超时时间
     */
    public float sdk_timeout;
    /**
     * 广告请求时间
     */
    public String request_time;

    /**
     * 登出时间
     */
    public int login_out_time;
    /**
     * 是否点击了
     */
    public boolean isClicked;

    /**
     * 是否曝光过
     */
    public boolean isHadShow;

    /**
     * 是否静音
     */
    public boolean is_mute;
    /**
     * 视频地址
     */
    public String video;
    /**
     * 视频播放结束后显示的标题
     */
    public String video_finish_title;
    /**
     * 是否自动播放
     */
    public int auto_play;
    /**
     * 详情页点击按钮的类型
     */
    public int trigger_type;
    /**
     * 详情页按钮文案
     */
    public String btn_name;
    /**
     * 取消按钮的文案
     */
    public String cancel_btn;
    /**
     * 展现次数类型
     */
    public int times_type;
    /**
     * 展现次数
     */
    public int show_times;

    /**
     * 数据库主键
     */
    @Id(column = "columnId")
    public int columnId;

    /**
     * Starts false and is printed by toString. The copy constructor does not carry it over, so
     * every copy begins with false.
     */
    public boolean bSendToServer = false;

    public int type;
    /**
     * attr_text is also the fallback share link: getShare_url returns it when share_url fails its
     * check and either attr_text contains "imy_share=1" or is_share is non-zero.
     */
    public String attr_id;
    public String attr_text;
    public String deeplink;
    public String extraparam;
    public String lastIds;
    public String download_url;
    /**
     * 进入应用商店的地址
     */
    public String download_scheme_uri;
    public boolean intercept_x5;


    public int action_sub;
    public int record_degree;


    /**
     * 监测链接
     */
    public String view_tracking_url;
    public String monitor_url;

    /**
     * 是否跳过过滤
     */
    public boolean isSkipFilter;

    /**
     * 是否收藏：0未收藏，1已收藏
     */
    public int is_collect;

    public int styleType;

    /**
     * 新闻cid
     */
    public int news_cid;

    /**
     * 新闻的ordinal
     */
    public int news_ordinal;

    /**
     * Private with a -1 default, read and written only through getNews_id and setNews_id; the copy
     * constructor copies the value directly. cat_id below works the same way.
     */
    private int news_id = -1;
    private int cat_id = -1;

    public boolean isOpenscreenUseActivity;

    public boolean showTopDivider;

    public boolean showBottomDivider;

    public List<String> dialog_action;

    public int forum_id;
    public int topic_id;

    /**
     * Defaults to -1 rather than 0, and the copy constructor carries the current value.
     */
    public int select_action = -1;

    public String pid;
    public String pid_type;
    public int oldOrdinal;
    public String telephone;

    public String logo;
    public int logo_pos;

    public int is_cool;

    /**
     * video_duration, call_down_title and file_size are not copied by the copy constructor, so a
     * copy holds null for them.
     */
    public String video_duration;
    public String call_down_title;
    public String file_size;

    /**
     * 分享相关
     */
    public int is_share;
    /**
     * share_title, share_content and share_url are copied by the copy constructor but is_share is
     * not. On a copy, getShare_url therefore cannot take its is_share branch and falls through to
     * share_url.
     */
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_picture;

    public String image;
    public String price;

    /**
     * Returned directly by getJumpUri when the animation state is LOOP, whether or not animates is
     * set.
     */
    public String scheme_uri;
    /**
     * isRNAd needs this to be non-null in addition to image_style 10.
     */
    public RNModel rn_param;

    public LiveInfo live_params;

    /**
     * 自定义配置
     */
    public CustomConfig custom;

    /**
     * 是否可以显示这个广告
     */
    public boolean showAd;

    /**
     * 动图数据
     */
    public DSDAnimatorConfig animate_config;
    /**
     * When null, getAnimState gives UNKNOWN and getLoopStartFrame gives -1, while the ping and
     * jump getters give empty results.
     */
    public DSDAnimates animates;

    //动画配置，每秒多少帧
    public int animate_fps;

    public int f2_active_height;

    /**
     * When null, getBigImageMaxWidth and getBigImageMaxHeight report 0 instead of reading w and h.
     */
    public SizeControl pic_max_size;

    /**
     * Starts as an empty list. The copy constructor and setAds store the same list instance rather
     * than copying its items.
     */
    @Transient
    public List<CrsModel> ads = new ArrayList<>();


    /**
     * Each ping list starts empty so callers can iterate without a null check. The copy
     * constructor hands the same instances to the copy, so adding a URL through one model also
     * changes the other.
     */
    @Transient
    public List<String> show_ping = new ArrayList<>();
    @Transient
    public List<String> click_ping = new ArrayList<>();
    @Transient
    public List<String> load_ping = new ArrayList<>();

    @Transient
    public List<String> start_ping = new ArrayList<>();
    @Transient
    public List<String> complete_ping = new ArrayList<>();
    @Transient
    public List<String> pause_ping = new ArrayList<>();
    @Transient
    public List<String> resume_ping = new ArrayList<>();
    @Transient
    public List<String> firstQuartile_ping = new ArrayList<>();
    @Transient
    public List<String> midPoint_ping = new ArrayList<>();
    @Transient
    public List<String> thirdQuartile_ping = new ArrayList<>();


    /**
     * Both flags are copied by the copy constructor and printed by toString.
     */
    public boolean reportStartOver, reportCompleteOver;

    /**
     * Leaves all lists empty, news_id, cat_id and select_action at -1, and every other field at
     * its Java default.
     */
    public CRModel() {
    }

    /**
     * Copies field by field with plain assignment, so lists, user, float_img, rn_param, the
     * animation configs and other objects are shared with crModel, not duplicated. mini_img,
     * times_type, columnId, bSendToServer, intercept_x5, is_share, video_duration, call_down_title
     * and file_size are not assigned and keep their defaults. crModel must be non-null.
     */
    public CRModel(CRModel crModel) {
        this.id = crModel.id;
        this.planid = crModel.planid;
        this.position = crModel.position;
        this.stay_seconds = crModel.stay_seconds;
        this.is_disappeared = crModel.is_disappeared;
        this.images = crModel.images;
        this.title = crModel.title;
        this.sub_title = crModel.sub_title;
        this.telephone = crModel.telephone;
        this.tag_title = crModel.tag_title;
        this.user = crModel.user;
        this.ordinal = crModel.ordinal;
        this.sub_ordinal = crModel.sub_ordinal;
        this.recommed_icon = crModel.recommed_icon;
        this.image_style = crModel.image_style;
        this.content = crModel.content;
        this.type = crModel.type;
        this.forum_id = crModel.forum_id;
        this.topic_id = crModel.topic_id;
        this.news_id = crModel.news_id;
        this.cat_id = crModel.cat_id;
        this.attr_id = crModel.attr_id;
        this.attr_text = crModel.attr_text;
        this.deeplink = crModel.deeplink;
        this.extraparam = crModel.extraparam;
        this.has_shut_action = crModel.has_shut_action;
        this.trigger_type = crModel.trigger_type;
        this.btn_name = crModel.btn_name;
        this.show_times = crModel.show_times;
        this.lastIds = crModel.lastIds;
        this.iconpos = crModel.iconpos;
        this.ads = crModel.ads;
        this.is_download = crModel.is_download;
        this.download_scheme_uri = crModel.download_scheme_uri;
        this.source = crModel.source;
        this.source_type = crModel.source_type;
        this.image = crModel.image;
        this.price = crModel.price;
        this.isnotad = crModel.isnotad;
        this.login_out_time = crModel.login_out_time;
        this.tag_backpic_on = crModel.tag_backpic_on;
        this.video = crModel.video;
        this.video_finish_title = crModel.video_finish_title;
        this.auto_play = crModel.auto_play;
        this.share_title = crModel.share_title;
        this.share_content = crModel.share_content;
        this.share_url = crModel.share_url;
        this.share_picture = crModel.share_picture;
        this.expires = crModel.expires;
        this.request_time = crModel.request_time;
        this.iswake = crModel.iswake;
        this.content_type = crModel.content_type;
        this.action_sub = crModel.action_sub;
        this.sdk_timeout = crModel.sdk_timeout;
        this.float_img = crModel.float_img;
        this.cancel_btn = crModel.cancel_btn;
        this.download_url = crModel.download_url;
        this.isSkipFilter = crModel.isSkipFilter;
        this.view_tracking_url = crModel.view_tracking_url;
        this.monitor_url = crModel.monitor_url;
        this.padding_type = crModel.padding_type;
        this.is_follow = crModel.is_follow;
        this.is_full_screen = crModel.is_full_screen;
        this.tips_position = crModel.tips_position;
        this.show_ping = crModel.show_ping;
        this.click_ping = crModel.click_ping;
        this.load_ping = crModel.load_ping;
        this.start_ping = crModel.start_ping;
        this.complete_ping = crModel.complete_ping;
        this.pause_ping = crModel.pause_ping;
        this.resume_ping = crModel.resume_ping;
        this.firstQuartile_ping = crModel.firstQuartile_ping;
        this.midPoint_ping = crModel.midPoint_ping;
        this.thirdQuartile_ping = crModel.thirdQuartile_ping;
        this.is_collect = crModel.is_collect;
        this.isOpenscreenUseActivity = crModel.isOpenscreenUseActivity;
        this.styleType = crModel.styleType;
        this.news_cid = crModel.news_cid;
        this.news_ordinal = crModel.news_ordinal;
        this.isClicked = crModel.isClicked;
        this.isHadShow = crModel.isHadShow;
        this.reportStartOver = crModel.reportStartOver;
        this.reportCompleteOver = crModel.reportCompleteOver;
        this.showTopDivider = crModel.showTopDivider;
        this.showBottomDivider = crModel.showBottomDivider;
        this.dialog_action = crModel.dialog_action;
        this.select_action = crModel.select_action;
        this.pid = crModel.pid;
        this.pid_type = crModel.pid_type;
        this.oldOrdinal = crModel.oldOrdinal;
        this.is_mute = crModel.is_mute;
        this.logo = crModel.logo;
        this.logo_pos = crModel.logo_pos;
        this.is_cool = crModel.is_cool;
        this.scheme_uri = crModel.scheme_uri;
        this.record_degree = crModel.record_degree;
        this.pic_max_size = crModel.pic_max_size;
        this.rn_param = crModel.rn_param;
        this.live_params = crModel.live_params;
        this.custom = crModel.custom;
        this.showAd = crModel.showAd;
        this.animate_config = crModel.animate_config;
        this.animates = crModel.animates;
        this.animate_fps = crModel.animate_fps;
        this.f2_active_height = crModel.f2_active_height;
    }

    /**
     * Sets only id; everything else keeps the defaults the no-argument constructor leaves.
     */
    public CRModel(String id) {
        this.id = id;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing CRModel and can
     * only be created through one. Serializing it also writes that enclosing CRModel.
     */
    public class UserModel implements Serializable {
        /**
         * Serialization version for UserModel, separate from the outer class's.
         */
        public static final long serialVersionUID = 1245232155307L;
        /**
         * 作者名称
         */
        public String screen_name;
        /**
         * 作者头像
         */
        public String avatar;
        /**
         * 作者id
         */
        public int id;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getIswake() {
        return iswake;
    }

    public void setIswake(int iswake) {
        this.iswake = iswake;
    }

    /**
     * These accessors use camel case while the field is sdk_timeout; both read and write the same
     * value.
     */
    public float getSdkTimeout() {
        return sdk_timeout;
    }

    public void setSdkTimeout(float sdkTimeout) {
        this.sdk_timeout = sdkTimeout;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * Returns -1 when no value was set.
     */
    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getAttr_text() {
        return attr_text;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this model and any copy
     * sharing the list.
     */
    public List<CrsModel> getAds() {
        return ads;
    }

    public void setAds(List<CrsModel> ads) {
        this.ads = ads;
    }


    public CRFloatModel getFloat_img() {
        return float_img;
    }

    public String getMini_img() {
        return mini_img;
    }

    public int getTimes_type() {
        return times_type;
    }

    public String getVideo() {
        return video;
    }

    public String getShare_picture() {
        return share_picture;
    }

    public String getShare_title() {
        return this.share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    /**
     * Chooses the share link in order: a share_url that passes StringUtils.isNull wins. Otherwise
     * it returns attr_text if that is non-empty and contains "imy_share=1". Failing that, it
     * returns attr_text when is_share is non-zero, even if attr_text is empty; otherwise it
     * returns share_url as stored. Example: share_url null with attr_text "a?imy_share=1" returns
     * attr_text. share_url null, attr_text "b" and is_share 1 returns "b"; with is_share 0 it
     * returns share_url.
     */
    public String getShare_url() {
        if (!StringUtils.isNull(share_url)) {//share_url不为空时直接使用
            return share_url;
        } else if (!StringUtils.isNull(attr_text) && attr_text.contains("imy_share=1")) {//如果attr_text存在imy_share=1，首选attr_text
            return attr_text;
        } else if (is_share != 0) {//is_share不为0时使用attr_text
            return attr_text;
        }
        // Reached only when share_url failed the first check and neither attr_text branch applied,
        // so share_url is returned in that failing state.
        return share_url;
    }

    public int getPadding_type() {
        return padding_type;
    }

    /**
     * Both conditions are needed: image_style 10 with a null rn_param returns false.
     */
    public boolean isRNAd() {
        return image_style == 10 && rn_param != null;
    }

    /**
     * The mapping from the tips_position number lives in TagPosition.getTagPosition.
     */
    public TagPosition getTagPosition() {
        return TagPosition.getTagPosition(tips_position);
    }

    /**
     * Only the exact value 1 shows the button; 0 or any other number hides it.
     */
    public boolean showCloseBtn() {
        return has_shut_action == 1;
    }

    /**
     * True only when CRSource classifies this ad as an API source and video passes
     * StringUtils.isNull.
     */
    public boolean isVideoType() {
        return CRSource.isAPISource(this) && !StringUtils.isNull(video);
    }

    /**
     * Returns 0 when pic_max_size is null, so callers must treat 0 as no size given; the height
     * getter below does the same.
     */
    public int getBigImageMaxWidth() {
        return pic_max_size == null ? 0 : pic_max_size.w;
    }

    public int getBigImageMaxHeight() {
        return pic_max_size == null ? 0 : pic_max_size.h;
    }

    /**
     * False when there is no animate_config.
     */
    public boolean isBlockEvent() {
        return animate_config == null ? false : animate_config.isBlockEvent();
    }

    /**
     * Without animate_config, returns a new empty list on each call, so callers may modify it
     * without affecting this model.
     */
    public List<Integer> getCloseAreaAlpha() {
        return animate_config == null ? new ArrayList<>() : animate_config.getCloseAreaAlpha();
    }

    /**
     * Reads the frame rate from animate_config, not from the animate_fps field; returns -1 when
     * animate_config is null.
     */
    public int getFPS() {
        return animate_config == null ? -1 : animate_config.getFPS();
    }

    /**
     * Delegates to animates with the news position, and returns UNKNOWN when animates is absent.
     */
    public AnimState getAnimState(int newsPosition) {
        return animates == null ? AnimState.UNKNOWN : animates.getAnimState(newsPosition);
    }

    //循环状态使用 scheme_uri，其他状态从动图配置中取
    public String getJumpUri(AnimState animState) {
        // LOOP returns scheme_uri, possibly null. Any other state returns "" when animates is
        // null; otherwise animates supplies the URI.
        return animState == AnimState.LOOP ? scheme_uri : (animates == null ? "" : animates.getJumpUri(animState));
    }

    /**
     * Returns a fresh empty list when animates is null; getClickPings below does the same.
     */
    public List<String> getShowPings(AnimState animState) {
        return animates == null ? new ArrayList<>() : animates.getShowPings(animState);
    }

    public List<String> getClickPings(AnimState animState) {
        return animates == null ? new ArrayList<>() : animates.getClickPings(animState);
    }

    /**
     * Returns -1 when there is no animates.
     */
    public int getLoopStartFrame() {
        return animates == null ? -1 : animates.getLoopStartFrame();
    }

    /**
     * Returns the animateZipPath field of animate_config, or "" when there is none.
     */
    public String getAnimADUnzipLocation() {
        return animate_config == null ? "" : animate_config.animateZipPath;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so null fields print as "null" and lists print
        // their elements through their own toString. Not every field appears.
        return "CRModel{" +
                "id='" + id + '\'' +
                ", planid='" + planid + '\'' +
                ", position=" + position +
                ", source='" + source + '\'' +
                ", source_type=" + source_type +
                ", ordinal=" + ordinal +
                ", sub_ordinal=" + sub_ordinal +
                ", isnotad=" + isnotad +
                ", images=" + images +
                ", mini_img='" + mini_img + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", content='" + content + '\'' +
                ", tag_title='" + tag_title + '\'' +
                ", user=" + user +
                ", float_img=" + float_img +
                ", image_style=" + image_style +
                ", content_type=" + content_type +
                ", has_shut_action=" + has_shut_action +
                ", iconpos='" + iconpos + '\'' +
                ", recommed_icon='" + recommed_icon + '\'' +
                ", tips_position=" + tips_position +
                ", padding_type=" + padding_type +
                ", stay_seconds=" + stay_seconds +
                ", is_disappeared=" + is_disappeared +
                ", tag_backpic_on=" + tag_backpic_on +
                ", is_follow=" + is_follow +
                ", is_download=" + is_download +
                ", is_full_screen=" + is_full_screen +
                ", iswake=" + iswake +
                ", expires=" + expires +
                ", sdk_timeout=" + sdk_timeout +
                ", request_time='" + request_time + '\'' +
                ", login_out_time=" + login_out_time +
                ", is_mute=" + is_mute +
                ", video='" + video + '\'' +
                ", video_finish_title='" + video_finish_title + '\'' +
                ", auto_play=" + auto_play +
                ", trigger_type=" + trigger_type +
                ", btn_name='" + btn_name + '\'' +
                ", cancel_btn='" + cancel_btn + '\'' +
                ", times_type=" + times_type +
                ", show_times=" + show_times +
                ", type=" + type +
                ", attr_id='" + attr_id + '\'' +
                ", attr_text='" + attr_text + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", download_url='" + download_url + '\'' +
                ", show_ping=" + show_ping +
                ", click_ping=" + click_ping +
                ", load_ping=" + load_ping +
                ", start_ping=" + start_ping +
                ", complete_ping=" + complete_ping +
                ", pause_ping=" + pause_ping +
                ", resume_ping=" + resume_ping +
                ", firstQuartile_ping=" + firstQuartile_ping +
                ", midPoint_ping=" + midPoint_ping +
                ", thirdQuartile_ping=" + thirdQuartile_ping +
                ", view_tracking_url='" + view_tracking_url + '\'' +
                ", monitor_url='" + monitor_url + '\'' +
                ", is_collect=" + is_collect +
                ", extraparam='" + extraparam + '\'' +
                ", is_cool=" + is_cool +
                ", is_share=" + is_share +
                ", share_title='" + share_title + '\'' +
                ", share_content='" + share_content + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_picture='" + share_picture + '\'' +
                ", columnId=" + columnId +
                ", action_sub=" + action_sub +
                ", lastIds='" + lastIds + '\'' +
                ", isSkipFilter=" + isSkipFilter +
                ", bSendToServer=" + bSendToServer +
                ", isClicked=" + isClicked +
                ", isHadShow=" + isHadShow +
                ", reportStartOver=" + reportStartOver +
                ", reportCompleteOver=" + reportCompleteOver +
                ", oldOrdinal=" + oldOrdinal +
                ", isOpenscreenUseActivity=" + isOpenscreenUseActivity +
                ", forum_id=" + forum_id +
                ", topic_id=" + topic_id +
                ", news_id=" + news_id +
                ", cat_id=" + cat_id +
                ", ads=" + ads +
                ", image='" + image + '\'' +
                ", price='" + price + '\'' +
                ", styleType=" + styleType +
                ", news_cid=" + news_cid +
                ", news_ordinal=" + news_ordinal +
                ", dialog_action=" + dialog_action +
                ", select_action=" + select_action +
                ", pid='" + pid + '\'' +
                ", pid_type='" + pid_type + '\'' +
                ", logo='" + logo + '\'' +
                ", logo_pos=" + logo_pos +
                ", scheme_uri=" + scheme_uri +
                '}';
    }
}
