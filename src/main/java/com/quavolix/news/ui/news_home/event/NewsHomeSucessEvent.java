package com.quavolix.news.ui.news_home.event;

/**
 * 某栏目从服务端取到了数据
 */
public class NewsHomeSucessEvent {
    public String tabKey;
    public int classifyId;
    /** 同 classifyId */
    public int categoryId;

    public NewsHomeSucessEvent(String tabKey, int classifyId) {
        this.tabKey = tabKey;
        this.classifyId = classifyId;
        this.categoryId = classifyId;
    }
}
