package com.velmefen.baby.event;

/**
 * 申请分享 id 的结果；key 与 action 是发起页面给的标记，页面只处理自己的那一个。
 */
public class GetShareIdEvent {
    public String key;
    public String action;
    public boolean success;
    public long eventId;
    public String shareId;
    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String message;
    public String errorMessage;

    public GetShareIdEvent(String key, boolean success, long eventId) {
        this.key = key;
        this.action = key;
        this.success = success;
        this.eventId = eventId;
    }
}
