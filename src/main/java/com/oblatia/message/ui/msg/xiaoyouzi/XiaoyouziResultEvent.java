package com.oblatia.message.ui.msg.xiaoyouzi;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * 小柚子消息读取的结果；loadMore 为真时是更早的一页
 */
public class XiaoyouziResultEvent {
    private final List<MessageAdapterModel> messages;
    private final boolean loadMore;

    public XiaoyouziResultEvent(List<MessageAdapterModel> messages, boolean loadMore) {
        this.messages = messages;
        this.loadMore = loadMore;
    }

    public List<MessageAdapterModel> getMessages() {
        return messages;
    }

    public boolean isLoadMore() {
        return loadMore;
    }
}
