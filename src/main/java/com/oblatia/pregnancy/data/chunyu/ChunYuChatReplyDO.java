package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话中医生的回复
 */
public class ChunYuChatReplyDO {
    private String content;
    private long created_time_ms;
    private long id;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_time_ms() {
        return created_time_ms;
    }

    public void setCreated_time_ms(long created_time_ms) {
        this.created_time_ms = created_time_ms;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
