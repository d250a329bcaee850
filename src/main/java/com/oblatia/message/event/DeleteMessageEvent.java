package com.oblatia.message.event;

/**
 * 删除了消息；data 为删除的那条（可为空）
 */
public class DeleteMessageEvent {
    private final Object data;

    public DeleteMessageEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
