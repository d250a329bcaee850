/*
 * Holds the topic ids to delete as a single string. Construction throws a RuntimeException when
 * the ids are empty, and the no-arg constructor is private.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.oblatia.sdk.core.StringUtils;

/**
 * 删除贴子事件
 */
public class DeleteTopicsEvent {
    public String ids;

    private DeleteTopicsEvent() {
        // 私有化无参构造，强制调用带参
    }

    public DeleteTopicsEvent(String ids) {
        if (StringUtils.isEmpty(ids)) throw new RuntimeException("delete topic ids should not be null!!");
        this.ids = ids;
    }

}
