package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * 首页（网页视频等）事件的公共字段：命令和它带的数据
 */
public class NewsHomeBaseEvent {
    public String action;
    public TalkModel talkModel;
    public Object payload;
    public float progress;
    public int index;
    public int position;
}
