/*
 * Carries the response to closing topic pushes, together with the close type.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 关闭推送帖子事件
 */
public class CloseTopicPushEvent {
    public HttpResult httpResult;
    public int closeType;

    public CloseTopicPushEvent(HttpResult httpResult, int closeType) {
        this.httpResult = httpResult;
        this.closeType = closeType;
    }
}
