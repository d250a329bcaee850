package com.quavolix.news.ui.news_home.event;

/**
 * 要求某页（pageTag）的某栏目刷新
 */
public class NewsHomeTabRefreshEvent {
    public String pageTag;
    public int classifyId;

    public NewsHomeTabRefreshEvent(String pageTag, int classifyId) {
        this.pageTag = pageTag;
        this.classifyId = classifyId;
    }
}
