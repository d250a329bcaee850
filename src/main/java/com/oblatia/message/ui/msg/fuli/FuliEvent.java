package com.oblatia.message.ui.msg.fuli;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * 福利消息读取的结果；loadMore 为真时是更早的一页
 */
public class FuliEvent {
    private final List<MessageAdapterModel> messages;
    private final boolean loadMore;

    public FuliEvent(List<MessageAdapterModel> messages, boolean loadMore) {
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
