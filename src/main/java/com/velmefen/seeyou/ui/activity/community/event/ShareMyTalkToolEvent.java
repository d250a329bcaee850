/*
 * Carries one HttpResult in a public field, assigned directly by the constructor.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * 生成分享链接
 */
public class ShareMyTalkToolEvent {

    public HttpResult httpResult;

    public ShareMyTalkToolEvent(HttpResult httpResult){
        this.httpResult = httpResult;
    }
}
