package com.velmefen.seeyou.ui.activity.community.mytopic;

import com.velmefen.seeyou.ui.activity.community.model.Recognizable;
import com.velmefen.seeyou.ui.activity.community.model.Selectable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题、我的回复、收藏和浏览记录列表的一项。字段名即接口返回的 JSON 名（fastjson 解析）。
 */
public class MyTopicModel implements Recognizable, Selectable, Serializable {

    static final long serialVersionUID = 6693445548309156174L;

    public int forum_id;
    public String forum_name;
    public int type;                        // 收藏：-1 已失效；浏览记录：条目类型
    public int review_id;
    public int topic_id;                    // 主题id
    public boolean hasView;
    public String created_date;
    public String published_date;
    public String review_date;
    public String title;
    public int total_review;
    public int praise;
    public boolean has_image;
    public int floor_id;
    public boolean is_elite = false;
    public boolean is_recommended = false;
    public boolean is_falls;
    public boolean is_feeds;
    public int width;
    public boolean for_help = false;        // 是否是求助贴
    public boolean is_video;                // 视频
    public String video_time;               // 视频时长
    public int image_count;                 // 图片数
    public String uri;                      // 跳转地址（资讯收藏）
    public int news_type;                   // 资讯类型：0 帖子 3 图集 4 视频
    public List<String> images = new ArrayList<String>(); // 图片列表

    /** 编辑模式：已选中 */
    public boolean isSelected = false;

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    public int getTopicid() {
        return topic_id;
    }

    public void setTopicid(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public int getRecognizedId() {
        return topic_id;
    }

    /**
     * The id this item is deleted by (the topic id).
     */
    public String generateDeleteString() {
        return String.valueOf(topic_id);
    }
}
