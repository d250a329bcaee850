/*
 * Carries a page of group search results with the HTTP result, the groups found and whether more
 * pages exist. Unlike CircleSearchMoreResultEvent, it also carries the HTTP result.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * PS: 搜索小组结果
 */
public class CircleSearchResultEvent {
    public HttpResult httpResult;
    public List<BlockModel> blocks;
    public boolean hasMore;

    public CircleSearchResultEvent(HttpResult httpResult, List<BlockModel> blocks, boolean hasMore) {
        this.httpResult = httpResult;
        this.hasMore = hasMore;
        this.blocks = blocks;
    }
}
