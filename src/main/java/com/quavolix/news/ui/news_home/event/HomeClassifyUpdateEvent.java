package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.NewsHomeClassifyModel;

import java.util.List;

/**
 * 服务端下发了新的栏目列表
 */
public class HomeClassifyUpdateEvent {
    public String keyTag;
    public List<NewsHomeClassifyModel> classifyModelList;

    public HomeClassifyUpdateEvent(String keyTag, List<NewsHomeClassifyModel> classifyModelList) {
        this.keyTag = keyTag;
        this.classifyModelList = classifyModelList;
    }
}
