package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.RecommendTopicResponeModel;

/**
 * 加载更多的结果
 */
public class NewsHomeLoadRecommendTopicEvent {
    public int classifyId;
    public RecommendTopicResponeModel model;

    public NewsHomeLoadRecommendTopicEvent(int classifyId, RecommendTopicResponeModel model) {
        this.classifyId = classifyId;
        this.model = model;
    }
}
