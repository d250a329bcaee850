package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;

import java.util.List;

/**
 * 圈子信息与它的标签（取失败时圈子为 null）
 */
public class GetBlockInfoEvent {
    public BlockModel blockModel;
    public long requestTime;
    public List<BlockMarkModel> tags;

    public GetBlockInfoEvent(BlockModel blockModel, long requestTime, List<BlockMarkModel> tags) {
        this.blockModel = blockModel;
        this.requestTime = requestTime;
        this.tags = tags;
    }
}
