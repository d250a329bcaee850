/*
 * Carries the response of removing a subscribed group plus that group's int id. No group model is
 * included.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.framework.summer.Event;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 移出订阅小组事件
 */
@Event("CircleRemoveEvent")
public class BlockRemoveEvent {
    public HttpResult httpResult;
    public int blockId;

    public BlockRemoveEvent(HttpResult httpResult, int blockId) {
        this.httpResult = httpResult;
        this.blockId = blockId;
    }

}
