package com.oblatia.pregnancy.data.chunyu;

public class ChunYuChatAskDO {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
