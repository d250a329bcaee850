package com.quavolix.news.ui.news_home.event;

/**
 * 网页视频的收藏状态变了
 */
public class NewsWebVideoCollectEvent {
    public boolean isCollected;

    public NewsWebVideoCollectEvent(boolean isCollected) {
        this.isCollected = isCollected;
    }
}
