package com.oblatia.message.event;

import com.oblatia.message.ui.community.MsgCommunityDetailModel;

import java.util.List;

/**
 * 某个圈子的社区消息
 */
public class MsgCommunityDetailEvent {
    public List<MsgCommunityDetailModel> models;

    public MsgCommunityDetailEvent(List<MsgCommunityDetailModel> models) {
        this.models = models;
    }
}
