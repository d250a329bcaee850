/*
 * Wraps a single HttpResult in a public field set from the constructor argument.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.common.http.HttpResult;

public class ShareMyTalkTipsEvent {

    public HttpResult httpResult;

    public ShareMyTalkTipsEvent(HttpResult httpResult){
        this.httpResult = httpResult;
    }
}
