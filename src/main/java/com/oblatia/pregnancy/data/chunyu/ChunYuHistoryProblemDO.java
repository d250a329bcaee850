package com.oblatia.pregnancy.data.chunyu;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 历史问诊
 */
public class ChunYuHistoryProblemDO extends BaseDO implements Comparable<ChunYuHistoryProblemDO> {
    private String ask;
    private String created_time;
    private int id;
    private String status;
    private long userId;

    public String getAsk() {
        return ask;
    }

    public void setAsk(String ask) {
        this.ask = ask;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 按创建时间倒序：最新的问题排在前面
     */
    @Override
    public int compareTo(ChunYuHistoryProblemDO another) {
        String mine = created_time == null ? "" : created_time;
        String other = another.created_time == null ? "" : another.created_time;
        int result = other.compareTo(mine);
        if (result != 0) {
            return result;
        }
        return id > another.id ? -1 : (id == another.id ? 0 : 1);
    }
}
