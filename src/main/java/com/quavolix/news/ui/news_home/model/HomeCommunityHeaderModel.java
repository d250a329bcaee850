package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 她她圈分类顶部的卡片（服务端 "cards"）：圈子和工具的入口
 */
public class HomeCommunityHeaderModel implements Serializable {
    public List<Card> forums;
    public List<Card> tools;

    public static class Card implements Serializable {
        public int id;
        public String name;
        public String icon;
        public String redirect_url;
    }
}
