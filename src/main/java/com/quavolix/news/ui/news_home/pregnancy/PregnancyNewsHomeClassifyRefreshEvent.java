package com.quavolix.news.ui.news_home.pregnancy;

/**
 * 刷新某一栏目的资讯
 */
public class PregnancyNewsHomeClassifyRefreshEvent {
    public int classifyId;

    public PregnancyNewsHomeClassifyRefreshEvent(int classifyId) {
        this.classifyId = classifyId;
    }
}
