/*
 * Carries message models from a YoumaController load to EventBus subscribers; the list is null
 * when nothing was found, and loadMore is true only for an older-page load.
 */
package com.oblatia.message.ui.msg.youma;

import com.oblatia.message.model.MessageAdapterModel;

import java.util.List;

/**
 * 柚妈消息事件
 */
public class YoumaEvent {
    private List<MessageAdapterModel> list;
    private boolean loadMore;

    public YoumaEvent(List<MessageAdapterModel> list,boolean loadMore){
        this.list = list;
        this.loadMore = loadMore;
    }

    public List<MessageAdapterModel> getList() {
        return list;
    }

    public void setList(List<MessageAdapterModel> list) {
        this.list = list;
    }

    public boolean getLoadMore(){
        return loadMore;
    }

    public void setLoadMore(boolean loadMore){
        this.loadMore = loadMore;
    }
}
