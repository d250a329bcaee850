package com.quavolix.news.ui.news_home.event;

/**
 * 首页某栏目移除了一条（position 为它在列表中的位置）
 */
public class HomeRemoveNotifyEvent {
    public int classifyId;
    public int position;

    public HomeRemoveNotifyEvent(int classifyId, int position) {
        this.classifyId = classifyId;
        this.position = position;
    }
}
