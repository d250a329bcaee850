package com.oblatia.message.event;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * 读出的社区消息；silent 为真时不改变加载状态
 */
public class MsgCommunityEvent {
    public List<MessageAdapterModel> models;
    public boolean silent;

    public MsgCommunityEvent(List<MessageAdapterModel> models, boolean silent) {
        this.models = models;
        this.silent = silent;
    }
}
