package com.oblatia.pregnancy.data.chunyu;

public class ChunYuHistoryProblemDO {
    private String ask;
    private String created_time;
    private int id;
    private String status;
    private long userId;

    public String getAsk() {
        return ask;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
