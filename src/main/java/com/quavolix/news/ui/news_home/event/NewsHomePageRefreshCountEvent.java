package com.quavolix.news.ui.news_home.event;

/**
 * 某栏目的刷新轮次
 */
public class NewsHomePageRefreshCountEvent {
    public int classifyId;
    public int round;

    public NewsHomePageRefreshCountEvent(int classifyId, int round) {
        this.classifyId = classifyId;
        this.round = round;
    }
}
