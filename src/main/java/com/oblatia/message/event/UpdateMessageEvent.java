package com.oblatia.message.event;

/**
 * 消息表有了变化（新增、更新），消息列表和角标随之刷新；data 为变化的那条（可为空）
 */
public class UpdateMessageEvent {
    private final Object data;

    public UpdateMessageEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
