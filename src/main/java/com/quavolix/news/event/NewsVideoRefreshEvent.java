package com.quavolix.news.event;

import com.quavolix.news.model.NewsDetailRecommendModel;

/**
 * 在视频详情中换成播放一条相关推荐
 */
public class NewsVideoRefreshEvent {
    private final NewsDetailRecommendModel recommendModel;

    public NewsVideoRefreshEvent(NewsDetailRecommendModel recommendModel) {
        this.recommendModel = recommendModel;
    }

    public NewsDetailRecommendModel getRecommendModel() {
        return recommendModel;
    }
}
