/*
 * A read-history row, built on MyTopicModel, that serves as both a content row and a date header
 * row. Headers use count and date, and the helper also stamps date onto content rows. fastjson
 * maps "_id" to objectId through JSONField on the field and its accessors, and takes the other
 * JSON names, such as user_id, view_date and review_count, from the snake_case accessor names.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import com.alibaba.fastjson.annotation.JSONField;
import com.velmefen.seeyou.ui.activity.community.model.PublishModel;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;

public class ReadHistoyModel extends MyTopicModel {

private long userId; //用户id
    private long id;
private String author;
    @JSONField(name = "_id")
    private String objectId;
    public String redirect_url;
    /** 作者类型，2 为品牌号 */
    public int author_type;
    /** 分类名 */
    public String category;
    private PublishModel publisher;
    public String create_at;
    private String viewDate;
    private int reviewCount;

    /**
     * Number of rows in the date group; set only on header models.
     */
    public int count;
    /**
     * Date group key, matched by string equality against the header's date.
     */
    public String date;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @JSONField(name = "_id")
    public String get_id() {
        return objectId;
    }

    @JSONField(name = "_id")
    public void set_id(String id) {
        this.objectId = id;
    }

    public long getUser_id() {
        return userId;
    }

    public void setUser_id(long user_id) {
        this.userId = user_id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getView_date() {
        return viewDate;
    }

    public void setView_date(String view_date) {
        this.viewDate = view_date;
    }

    public PublishModel getPublisher() {
        return publisher;
    }

    public void setPublisher(PublishModel publisher) {
        this.publisher = publisher;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    /**
     * Read by the adapter for every type except type 1, which uses total_review.
     */
    public int getReview_count() {
        return reviewCount;
    }

    public void setReview_count(int review_count) {
        this.reviewCount = review_count;
    }


}
