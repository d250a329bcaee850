package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;

/**
 * 从磁盘缓存读出的首页数据
 */
public class NewsHomeGetCommunityCacheEvent {
    public String tabKey;
    public int classifyId;
    public RecommendTopicResponeModel model;

    public NewsHomeGetCommunityCacheEvent(String tabKey, int classifyId, RecommendTopicResponeModel model) {
        this.tabKey = tabKey;
        this.classifyId = classifyId;
        this.model = model;
    }
}
