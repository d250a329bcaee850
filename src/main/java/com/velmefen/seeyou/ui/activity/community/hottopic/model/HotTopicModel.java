package com.velmefen.seeyou.ui.activity.community.hottopic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情：话题本身与它的一页帖子
 */
public class HotTopicModel implements Serializable {

    static final long serialVersionUID = 5120969412390574981L;

    public Subject subject;
    public List<HotTopic> topic_list = new ArrayList<HotTopic>();
    public String enter_time;      // 热门列表分页用
    public boolean next_page;      // 还有下一页

    /**
     * 话题
     */
    public static class Subject implements Serializable {
        static final long serialVersionUID = -6317845934813391770L;
        public int id;
        public String title;
        public String introduction;
        public String description;     // 参与人数等说明
        public String icon;
        public Card card;
        public Post post;
    }

    /**
     * 话题头部的卡片
     */
    public static class Card implements Serializable {
        static final long serialVersionUID = 3930424577611627474L;
        public String left_text;
        public String right_text;
        public String redirect_url;
    }

    /**
     * 发帖入口：style 1 浮动发帖按钮 2 底部发帖栏
     */
    public static class Post implements Serializable {
        static final long serialVersionUID = -1133012373002829591L;
        public int style;
    }
}
