/*
 * Carries one additional page of group search results. hasMore flags whether further pages remain.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;

import java.util.List;

/**
 * PS: 分页加载更多小组搜索结果
 */
public class CircleSearchMoreResultEvent {
    public List<BlockModel> blocks;
    public boolean hasMore;

    public CircleSearchMoreResultEvent(boolean hasMore, List<BlockModel> blocks) {
        this.hasMore = hasMore;
        this.blocks = blocks;
    }
}
