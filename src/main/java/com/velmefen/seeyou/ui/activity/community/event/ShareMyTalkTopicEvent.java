/*
 * Holds only an HttpResult, stored as a public field by its one-argument constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 生成分享话题
 */
public class ShareMyTalkTopicEvent {

    public HttpResult httpResult;

    public ShareMyTalkTopicEvent(HttpResult httpResult){
        this.httpResult = httpResult;
    }
}
