package com.quavolix.news.ui.news_home.event;

import com.quavolix.news.ui.news_home.model.TalkModel;

/**
 * 取到了新的兴趣标签卡
 */
public class NewsHomeHobbyGetSuccessEvent {
    public String traceId;
    public int folderType;
    /** 发起请求者的标识 */
    public int position;
    public TalkModel talkModel;

    public NewsHomeHobbyGetSuccessEvent(String traceId, int folderType) {
        this.traceId = traceId;
        this.folderType = folderType;
    }
}
