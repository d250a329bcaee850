// Stand-in for Xiaomi push's MiPushMessage: one push message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String messageId;
    private String content;
    private String topic;
    private String alias;
    private int passThrough;

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public int getPassThrough() {
        return passThrough;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", passThrough=" + passThrough + ", alias=" + alias
                + ", topic=" + topic + ", content=" + content + "}";
    }
}
