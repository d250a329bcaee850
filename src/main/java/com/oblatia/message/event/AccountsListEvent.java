package com.oblatia.message.event;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * 公众号会话列表
 */
public class AccountsListEvent {
    public List<MessageAdapterModel> models;

    public AccountsListEvent(List<MessageAdapterModel> models) {
        this.models = models;
    }
}
