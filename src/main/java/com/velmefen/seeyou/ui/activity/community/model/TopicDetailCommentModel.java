/*
 * Holds one comment on a topic: its text, images, floor number, praise state, publisher, quoted
 * earlier comments and reply-target fields, with JSON-string forms of the publisher and references
 * stored beside the object forms. getUserAvatar reads through the publisher, and fillTopicData
 * copies the topic author id, the question flag and the title in from a TopicModel. The remaining
 * accessors wrap fields that are also public, so each value can be read or set either way.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicDetailCommentModel extends BaseDO implements Serializable {

    public int id;
    /** 缓存这条评论的用户 */
    public long userId;
    public int topic_id;
    public int topic_forum_id;
    public int topic_user_id;//发帖人id
    public String title;
    public String content;
    public List<String> images;
    public List<TopicDetailCommentModel> references;
    public int floor_no;
    public int referenced_num;
    public int privilege;
    /**
     * publisherJSONString and referencesJSONString are stored apart from publisher and references;
     * their setters only store the text and do not update the object forms, nor the reverse.
     */
    public String publisherJSONString;
    public TopicUserModel publisher;
    public int praise_num;
    public boolean has_praise;
    public String referencesJSONString;
    public boolean is_ask;
    public String updated_date;
    public TopicUserModel replygoal;// 回复指定用户
    public String appoint;//指定回复
    public boolean is_appoint;//指定回复
    public boolean isMsgHighLight;//回复指定的是否高亮

    /**
     * Only references starts as an empty list; images, publisher, replygoal and the JSON strings
     * start null.
     */
    public TopicDetailCommentModel() {
        references = new ArrayList<TopicDetailCommentModel>();
    }

    /**
     * Returns the medium avatar value, or an empty string when the publisher or its avatar object
     * is null; a null medium value itself is returned as is.
     */
    public String getUserAvatar() {
        if (publisher != null && publisher.user_avatar != null) {
            return publisher.user_avatar.medium;
        }
        return "";
    }

    /**
     * 填充帖子数据
     *
     * @param model
     */
    public void fillTopicData(TopicModel model) {
        // A null model changes nothing; a model without a publisher still copies is_ask and title
        // but leaves topic_user_id as it was.
        if (model != null) {
            if (model.publisher != null) {
                this.topic_user_id = StringUtils.toInt(model.publisher.id);
            }
            this.is_ask = model.is_ask;
            this.title = model.title;
        }
    }

    public String getPublisherJSONString() {
        return publisherJSONString;
    }

    public void setPublisherJSONString(String publisherJSONString) {
        this.publisherJSONString = publisherJSONString;

    }

    public String getReferencesJSONString() {
        return referencesJSONString;
    }

    public void setReferencesJSONString(String referencesJSONString) {
        this.referencesJSONString = referencesJSONString;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getTopic_forum_id() {
        return topic_forum_id;
    }

    public void setTopic_forum_id(int topic_forum_id) {
        this.topic_forum_id = topic_forum_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getFloor_no() {
        return floor_no;
    }

    public void setFloor_no(int floor_no) {
        this.floor_no = floor_no;
    }

    public int getReferenced_num() {
        return referenced_num;
    }

    public void setReferenced_num(int referenced_num) {
        this.referenced_num = referenced_num;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public boolean isHas_praise() {
        return has_praise;
    }

    public void setHas_praise(boolean has_praise) {
        this.has_praise = has_praise;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    public String getAppoint() {
        return appoint;
    }

    public void setAppoint(String appoint) {
        this.appoint = appoint;
    }

    public boolean is_appoint() {
        return is_appoint;
    }

    public void setIs_appoint(boolean is_appoint) {
        this.is_appoint = is_appoint;
    }
}
