package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊订单
 */
public class ChunYuCheckAskOrderDO {
    private String id;
    private String ppid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPpid() {
        return ppid;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }
}
