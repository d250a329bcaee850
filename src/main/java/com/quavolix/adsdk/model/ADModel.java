/*
 * Describes one ad item as a Serializable bean with public fields and matching getters and
 * setters, plus a nested list of AdsModel entries and an inner UserModel. Instances come from the
 * no-arg or id constructor, from the copy constructor, or from getADSdkModel, which fills only
 * position, source, forum id and the ads list. The images, ads and columnId fields carry
 * annotations from a database annotation package. Java serialization still writes these fields,
 * because none of them uses the transient keyword.
 */
package com.quavolix.adsdk.model;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ADModel implements Serializable {

    /**
     * Fixed serialization id. Changing it makes previously serialized ADModel data fail to
     * deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 362541548309156170L;

    /**
     * 广告类型 ： 单图还是多图
     */
    @Transient
    public List<String> images = new ArrayList<>();
    public String title;
    public String sub_title;
    public UserModel user;
    public Integer ordinal;// 外部广告，这里是null;
    public String recommed_icon; //推荐图片代替脸
    public int image_style; //图片样式 1是方形,3是圆形
    public String content;
    public int type; //广告类型：0：无 ，6：已经推荐条目传过来的type，此时id=attr_id
    /**
     * 广方ID
     */
    public String id;
    public int forum_id;
    public int topic_id;
    public String attr_id; //广告属性：广告推荐版块ID
    public String attr_text;    //存入数据源唯一值的字段，点击的时候，原样返回
    public String extraparam;
    public String iconpos; //left or right
    public int has_shut_action;
    public String jsshow;
    public String namespace;
    public int trigger_action;
    public int trigger_type;
    public String btn_name;
    /**
     * 位置索引
     */
    public int position;
    public int show_times;
    public String lastIds;
    public String source;
    public String image;
    public String price;
    public int stay_seconds;
    public boolean is_full_screen;
    public boolean isnotad;
    public boolean is_disappeared;//是否该隐藏资源
    public int is_share;
    public int iswake;// 0为手动调用唤醒，1为默认唤醒
    public int expires;
    public String click_tracking_url;
    public String impr_tracking_url;
    public String request_time;
    /**
     * 公告 退出弹框显示时间
     */
    public int login_out_time;
    @Transient
    public List<AdsModel> ads = new ArrayList<>();
    /**
     * 表id
     */
    @Id(column = "columnId")
    public int columnId = 0;
    /**
     * 是否已经记录中
     */
    public boolean bSendToServer = false;
    /**
     * 如果传2个图
     * 0：默认，只展示显示字段
     * 1：则展示浮层图
     * 2：展示原点上人物图
     * 3：展示原点上的单个图
     */
    public int content_type;
    /**
     * 唤醒提示词
     */
    public int action_sub;
    /**
     * 浮层图和原点图数据
     */
    public ADFloatModel float_img;
    /**
     * 取消按钮类型： 0：开或关都显示， 1：显示“开”，2：显示“关”
     */
    public String cancel_btn;
    /**
     * 应用宝地址，可以跳转应用宝
     */
    public String download_url;
    /**
     * A single String kept apart from the images list; nothing here converts between the two, and
     * the copy constructor leaves it null.
     */
    public String imageUrlList;

    public ADModel() {
    }

    /**
     * Sets only id. Every other field keeps its default, including the empty images and ads lists.
     */
    public ADModel(String id) {
        this.id = id;
    }

    /**
     * Shallow copy: images, ads, user and float_img are shared with other, so adding to
     * copy.getAds() also changes other.getAds(). is_share, click_tracking_url, impr_tracking_url,
     * imageUrlList, columnId and bSendToServer are not copied and keep their defaults. A null
     * other throws NullPointerException on the first read.
     */
    public ADModel(ADModel other) {
        this.id = other.id;
        this.position = other.position;
        this.stay_seconds = other.stay_seconds;
        this.is_disappeared = other.is_disappeared;
        this.is_full_screen = other.is_full_screen;
        this.images = other.images;
        this.title = other.title;
        this.sub_title = other.sub_title;
        this.user = other.user;
        this.ordinal = other.ordinal;
        this.recommed_icon = other.recommed_icon;
        this.image_style = other.image_style;
        this.content = other.content;
        this.type = other.type;
        this.forum_id = other.forum_id;
        this.topic_id = other.topic_id;
        this.attr_id = other.attr_id;
        this.attr_text = other.attr_text;
        this.extraparam = other.extraparam;
        this.has_shut_action = other.has_shut_action;
        this.jsshow = other.jsshow;
        this.namespace = other.namespace;
        this.trigger_action = other.trigger_action;
        this.trigger_type = other.trigger_type;
        this.btn_name = other.btn_name;
        this.show_times = other.show_times;
        this.lastIds = other.lastIds;
        this.iconpos = other.iconpos;
        this.ads = other.ads;
        this.source = other.source;
        this.image = other.image;
        this.price = other.price;
        this.isnotad = other.isnotad;
        this.login_out_time = other.login_out_time;
        this.expires = other.expires;
        this.request_time = other.request_time;
        this.iswake = other.iswake;
        this.content_type = other.content_type;
        this.action_sub = other.action_sub;
        this.float_img = other.float_img;
        this.cancel_btn = other.cancel_btn;
        this.download_url = other.download_url;
    }

    /**
     * 建立广告对象
     */
    public static ADModel getADSdkModel(int position, String source, int forum_id,
                                        List<AdsModel> items) {
        // items is stored by reference in place of the default empty list, so a null items leaves
        // ads null and later changes to the caller's list show through getAds(). Every other field
        // keeps its default; for example position 2, source "feed" and forum_id 5 yield a model
        // with type 0 and id null.
        ADModel model = new ADModel();
        model.setPosition(position);
        model.setSource(source);
        model.setAds(items);
        model.setForum_id(forum_id);
        return model;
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

    public int getStay_seconds() {
        return stay_seconds;
    }

    public void setStay_seconds(int stay_seconds) {
        this.stay_seconds = stay_seconds;
    }

    public boolean getIs_full_screen() {
        return is_full_screen;
    }

    public void setIs_full_screen(boolean is_full_screen) {
        this.is_full_screen = is_full_screen;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Replaces the list reference instead of copying its elements, and accepts null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    /**
     * May return null, so unboxing the result to int without a check throws NullPointerException.
     */
    public Integer getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Integer ordinal) {
        this.ordinal = ordinal;
    }

    public String getRecommed_icon() {
        return recommed_icon;
    }

    public void setRecommed_icon(String recommed_icon) {
        this.recommed_icon = recommed_icon;
    }

    public boolean getIs_disappeared() {
        return is_disappeared;
    }

    public void setIs_disappeared(boolean is_disappeared) {
        this.is_disappeared = is_disappeared;
    }

    public int getImage_style() {
        return image_style;
    }

    public void setImage_style(int image_style) {
        this.image_style = image_style;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_text() {
        return attr_text;
    }

    public void setAttr_text(String attr_text) {
        this.attr_text = attr_text;
    }

    public String getExtraparam() {
        return extraparam;
    }

    public void setExtraparam(String extraparam) {
        this.extraparam = extraparam;
    }

    public String getIconpos() {
        return iconpos;
    }

    public void setIconpos(String iconpos) {
        this.iconpos = iconpos;
    }

    public int getHas_shut_action() {
        return has_shut_action;
    }

    public void setHas_shut_action(int has_shut_action) {
        this.has_shut_action = has_shut_action;
    }

    public String getJsshow() {
        return jsshow;
    }

    public void setJsshow(String jsshow) {
        this.jsshow = jsshow;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public int getTrigger_action() {
        return trigger_action;
    }

    public void setTrigger_action(int trigger_action) {
        this.trigger_action = trigger_action;
    }

    public int getTrigger_type() {
        return trigger_type;
    }

    public void setTrigger_type(int trigger_type) {
        this.trigger_type = trigger_type;
    }

    public String getBtn_name() {
        return btn_name;
    }

    public void setBtn_name(String btn_name) {
        this.btn_name = btn_name;
    }

    public int getShow_times() {
        return show_times;
    }

    public void setShow_times(int show_times) {
        this.show_times = show_times;
    }

    public String getLastIds() {
        return lastIds;
    }

    public void setLastIds(String lastIds) {
        this.lastIds = lastIds;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean getIsnotad() {
        return isnotad;
    }

    public void setIsnotad(boolean isnotad) {
        this.isnotad = isnotad;
    }

    /**
     * is_share is an int rather than a boolean, and the copy constructor does not carry it over.
     */
    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getIswake() {
        return iswake;
    }

    public void setIswake(int iswake) {
        this.iswake = iswake;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    /**
     * The click and impression tracking URLs are plain strings with no format check, and the copy
     * constructor copies neither.
     */
    public String getClick_tracking_url() {
        return click_tracking_url;
    }

    public void setClick_tracking_url(String click_tracking_url) {
        this.click_tracking_url = click_tracking_url;
    }

    public String getImpr_tracking_url() {
        return impr_tracking_url;
    }

    public void setImpr_tracking_url(String impr_tracking_url) {
        this.impr_tracking_url = impr_tracking_url;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public int getLogin_out_time() {
        return login_out_time;
    }

    public void setLogin_out_time(int login_out_time) {
        this.login_out_time = login_out_time;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public List<AdsModel> getAds() {
        return ads;
    }

    /**
     * Works by reference in the same way as setImages; getADSdkModel fills ads through this
     * setter.
     */
    public void setAds(List<AdsModel> ads) {
        this.ads = ads;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(String imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public ADFloatModel getFloat_img() {
        return float_img;
    }

    public void setFloat_img(ADFloatModel float_img) {
        this.float_img = float_img;
    }

    public String getCancel_btn() {
        return cancel_btn;
    }

    public void setCancel_btn(String cancel_btn) {
        this.cancel_btn = cancel_btn;
    }

    /**
     * Non-static inner class, so each UserModel holds a hidden reference to an enclosing ADModel
     * and must be created through one, as model.new UserModel(). Serializing a UserModel therefore
     * also serializes that ADModel.
     */
    public class UserModel implements Serializable {

        /**
         * UserModel has its own serialization id, public and separate from ADModel's.
         */
        public static final long serialVersionUID = 1245232155307L;
        public String avatar;
        public int id;
        public String screen_name;
    }
}
