package com.quavolix.news.ui.news_home.event;

/**
 * 兴趣标签上传的结果
 */
public class NewsHomeHobbyUploadeResponseEvent {
    public String traceId;
    public int cardType;
    /** 发起请求者的标识 */
    public int position;
    public boolean changeNext;
    public boolean success;
    /** 服务端要求移除这张卡 */
    public boolean needRemove;

    public NewsHomeHobbyUploadeResponseEvent(String traceId, int cardType) {
        this.traceId = traceId;
        this.cardType = cardType;
    }
}
