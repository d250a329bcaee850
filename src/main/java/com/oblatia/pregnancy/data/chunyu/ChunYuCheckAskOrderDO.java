package com.oblatia.pregnancy.data.chunyu;

public class ChunYuCheckAskOrderDO {
    private String id;
    private String ppid;

    public String getId() {
        return id;
    }

    public String getPpid() {
        return ppid;
    }
}
