/*
 * Carries the response of a join-group request with both the group model and its id as a string.
 * BlockRemoveEvent carries its id as an int instead.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.oblatia.framework.summer.Event;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * 加入小组事件
 */
@Event("CircleAddEvent")
public class BlockAddEvent {
    public HttpResult httpResult;
    public BlockModel block;
    public String blockId;

    public BlockAddEvent(HttpResult httpResult, BlockModel block, String blockId) {
        this.httpResult = httpResult;
        this.blockId = blockId;
        this.block = block;
    }
}
