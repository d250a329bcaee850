package com.oblatia.pregnancy.data.chunyu;

public class ChunYuChatReplyDO {
    private String content;
    private long created_time_ms;
    private long id;
    private String type;

    public String getContent() {
        return content;
    }

    public long getCreated_time_ms() {
        return created_time_ms;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
