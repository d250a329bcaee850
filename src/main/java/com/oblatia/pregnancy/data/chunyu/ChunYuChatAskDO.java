package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊对话中用户的提问
 */
public class ChunYuChatAskDO {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
