package com.velmefen.seeyou.ui.activity.community.hottopic.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题下的一个帖子
 */
public class HotTopic implements Serializable {

    static final long serialVersionUID = -4447337049960016330L;

    public int id;
    public String title;
    public List<String> images = new ArrayList<String>();
    public int total_review;
    public String reviewed_date;
    public String redirect_url;
    public Publisher publisher = new Publisher();

    /**
     * 发帖人
     */
    public static class Publisher implements Serializable {
        static final long serialVersionUID = 2101873416386958147L;
        public int id;
        public String screen_name;
        public String avatar;
    }
}
