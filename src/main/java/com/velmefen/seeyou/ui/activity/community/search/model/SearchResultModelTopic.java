/*
 * Parses one topic search hit into typed fields: ids, flags, a formatted display date, highlighted
 * title and content, image URLs, review count and the publisher's screen name. Required keys are
 * read with throwing getters inside one try block, so the order of reads decides which fields
 * survive when a key is missing. Publisher is a nested holder with its own guarded parse.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import com.oblatia.app.common.util.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultModelTopic {

    /**
     * 话题用户Id
     */
    public int userId;
    /**
     * 话题id
     */
    public int id;
    /**
     * 话题部落id
     */
    public int forumId;
    /**
     * 部落名
     */
    public String forumName;
    /**
     * 是否是精品
     */
    public boolean isElite;
    /**
     * 是否是推荐
     */
    public boolean isRecommended;
    /**
     * 是否求助
     */
    public boolean forHelp;
    /**
     * 是否是热门
     */
    public boolean isHot;
    /**
     * 是否是新
     */
    public boolean isNew;
    /**
     * 发布时间
     */
    public String publishedDate;
    /**
     * 显示日期
     */
    public String displayDate;
    /**
     * 内容
     */
    public String highlightedContent;
    /**
     * 标题
     */
    public String highlightedTitle;
    /**
     * 图片
     */
    public List<String> images;
    /**
     * 评论总数
     */
    public int totalReview;
    /**
     * 发布者
     */
    public Publisher publisher;


    /**
     * Missing required keys stop parsing at that point. For example, a missing "is_hot" leaves
     * isNew, both dates, content, title, images and publisher at false or null, while the id, user
     * id, forum id and the first three flags are kept.
     */
    public SearchResultModelTopic(JSONObject jsonTopic) {
        try {
            this.id = jsonTopic.getInt("id");
            this.userId = jsonTopic.getInt("user_id");
            this.forumId = jsonTopic.getInt("forum_id");
            this.isElite = jsonTopic.getBoolean("is_elite");
            this.isRecommended = jsonTopic.getBoolean("is_recommended");
            this.forHelp = jsonTopic.getBoolean("for_help");
            this.isHot = jsonTopic.getBoolean("is_hot");
            this.isNew = jsonTopic.getBoolean("is_new");
            this.publishedDate = jsonTopic.getString("published_date");
            // Derived from publishedDate by CalendarUtil.formatTime, so the two always come from
            // the same source value.
            this.displayDate = CalendarUtil.formatTime(publishedDate);
            // Uses the same <em> to coloured font conversion as forum results. Title and content
            // are required, and no tag-free copies are kept.
            this.highlightedContent = jsonTopic.getString("content").replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");
            this.highlightedTitle = jsonTopic.getString("title").replaceAll("<em>", "<font color='#ff87a0'>").replaceAll("</em>", "</font>");
            this.forumName = jsonTopic.optString("forum_name");
            this.totalReview = jsonTopic.optInt("total_review");
            // A missing "images" key throws here and skips the publisher. An empty array leaves
            // images null rather than an empty list, so callers must check for null.
            JSONArray jsonArray = jsonTopic.getJSONArray("images");
            if (jsonArray != null && jsonArray.length() > 0) {
                this.images = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String medias = jsonArray.getString(i);
                    this.images.add(medias);
                }
            }
            // When "publisher" is absent, getJSONObject throws and publisher stays null. When it
            // is present without screen_name, Publisher handles its own error, so publisher is
            // non-null with a null screenName.
            this.publisher = new Publisher(jsonTopic.getJSONObject("publisher"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested type that holds only the publisher's screen name.
     */
    public static class Publisher {
        public String screenName;

        public Publisher(JSONObject publish) {
            try {
                this.screenName = publish.getString("screen_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
