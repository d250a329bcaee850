/*
 * Holds one article or post style search result with its author, circle, images, counters and a
 * set of state values, exposed through its own plain getters and setters with no validation. The
 * view type it reports depends on news_type alone: 4 maps to 7 and every other value to 4. Both
 * values are full-width types in SearchResultItemDecoration, so consecutive topic items, and any
 * ADEntity between them, are separated by a 1px divider rather than the 10dp gap.
 */
package com.oblatia.globalsearch.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TopicItem extends AStaticItem implements MultiItemEntity {

    /**
     * Of these constants only 7 can come from getItemType below; 8 and 9 are view types that
     * SearchResultItemDecoration gives an 80dp and a 15dp divider indent.
     */
    public static final int TYPE_ZIXUN = 9;
    public static final int TYPE_TIESHI = 7;
    public static final int TYPE_HUATI = 8;
    private String avatar;
    private String redirect_url;

    /**
     * publisher, like the other object fields, is null until set; the getter returns the stored
     * instance itself.
     */
    private PublisherModel publisher;
    private String circle_name;
    /**
     * getImages returns this same array, so a caller's edits change the stored images; imgs_count
     * is set separately and is not kept equal to its length.
     */
    private String[] images;
    private String circle_icon;
    private String video_time;
    private String widget_summary;

    private String act_notice;
    private String content;
    private String url;
    private String ori_url;
    private int id;
    /**
     * news_type alone picks the view type in getItemType; the separate type field plays no part in
     * it.
     */
    private int news_type;
    private int imgs_count;
    /**
     * Counters such as view_times and total_review are plain ints with no range check, so their
     * setters accept any value, negatives included.
     */
    private int view_times;
    private int type;
    private String title;
    /**
     * published_data is kept as a string with no date parsing or format check.
     */
    private String published_data;
    private int user_id;
    private int forum_id;
    private int total_review;
    private boolean is_video;
    /**
     * searchType and more carry the same kind of section data as the list entities, but here they
     * default to 0 and false and are set after construction.
     */
    private int searchType;
    private boolean more;
    /**
     * The taboo_*, act_notice_state and price_type ints are stored as given; nothing in this class
     * reads or checks them.
     */
    private int taboo_baby_notice_state;
    private int taboo_baby_notice_month;
    private int taboo_pregnant_notice_state;
    private int taboo_puerpera_notice_state;
    private int taboo_lactation_notice_state;
    private int act_notice_state;
    private int price_type;


    public boolean isIs_get() {
        return is_get;
    }

    public void setIs_get(boolean is_get) {
        this.is_get = is_get;
    }

    /**
     * is_get starts true, unlike every other boolean here, so isIs_get returns true until
     * setIs_get(false) is called; declaring it after its accessors is legal Java.
     */
    private boolean is_get = true;


    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOri_url() {
        return ori_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public String getWidget_summary() {
        return widget_summary;
    }

    public void setWidget_summary(String widget_summary) {
        this.widget_summary = widget_summary;
    }

    public int getAct_notice_state() {
        return act_notice_state;
    }

    public void setAct_notice_state(int act_notice_state) {
        this.act_notice_state = act_notice_state;
    }

    public String getAct_notice() {
        return act_notice;
    }

    public void setAct_notice(String act_notice) {
        this.act_notice = act_notice;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getTaboo_baby_notice_state() {
        return taboo_baby_notice_state;
    }

    public void setTaboo_baby_notice_state(int taboo_baby_notice_state) {
        this.taboo_baby_notice_state = taboo_baby_notice_state;
    }

    public int getTaboo_baby_notice_month() {
        return taboo_baby_notice_month;
    }

    public void setTaboo_baby_notice_month(int taboo_baby_notice_month) {
        this.taboo_baby_notice_month = taboo_baby_notice_month;
    }

    public int getTaboo_pregnant_notice_state() {
        return taboo_pregnant_notice_state;
    }

    public void setTaboo_pregnant_notice_state(int taboo_pregnant_notice_state) {
        this.taboo_pregnant_notice_state = taboo_pregnant_notice_state;
    }

    public int getTaboo_puerpera_notice_state() {
        return taboo_puerpera_notice_state;
    }

    public void setTaboo_puerpera_notice_state(int taboo_puerpera_notice_state) {
        this.taboo_puerpera_notice_state = taboo_puerpera_notice_state;
    }

    public int getTaboo_lactation_notice_state() {
        return taboo_lactation_notice_state;
    }

    public void setTaboo_lactation_notice_state(int taboo_lactation_notice_state) {
        this.taboo_lactation_notice_state = taboo_lactation_notice_state;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublished_data() {
        return published_data;
    }

    public void setPublished_data(String published_data) {
        this.published_data = published_data;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getTotal_review() {
        return total_review;
    }

    public void setTotal_review(int total_review) {
        this.total_review = total_review;
    }

    public PublisherModel getPublisher() {
        return publisher;
    }

    public void setPublisher(PublisherModel publisher) {
        this.publisher = publisher;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    /**
     * The accessor keeps the field's name, is_video(), rather than the isIs_ form used for is_get.
     */
    public boolean is_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }


    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getCircle_icon() {
        return circle_icon;
    }

    public void setCircle_icon(String circle_icon) {
        this.circle_icon = circle_icon;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getImgs_count() {
        return imgs_count;
    }

    public void setImgs_count(int imgs_count) {
        this.imgs_count = imgs_count;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }


    public int getView_times() {
        return view_times;
    }

    public void setView_times(int view_times) {
        this.view_times = view_times;
    }

    @Override
    public int getItemType() {
        // Example: news_type 4 gives view type 7, and 0 or any other value gives 4; both are
        // full-width types, so two topic items of either kind are in the same divider group.
        if (news_type == 4) {
            return 7;
        } else {
            return 4;
        }
    }
}
