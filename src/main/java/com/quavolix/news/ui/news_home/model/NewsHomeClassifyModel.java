package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

/**
 * 首页的一个分类栏目
 */
public class NewsHomeClassifyModel implements Serializable {
    /** 栏目 id（保存栏目缓存时作为键） */
    public String catid;
    public String name;
}
