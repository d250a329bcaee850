package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;

/**
 * 从缓存或网络取到的圈子
 */
public class GetBlockFromCacheOrNetworkEvent {
    private long requestTime;
    private int blockId;
    private BlockModel blockModel;

    public GetBlockFromCacheOrNetworkEvent(long requestTime, int blockId, BlockModel blockModel) {
        this.requestTime = requestTime;
        this.blockId = blockId;
        this.blockModel = blockModel;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getBlockId() {
        return blockId;
    }

    public BlockModel getBlockModel() {
        return blockModel;
    }
}
