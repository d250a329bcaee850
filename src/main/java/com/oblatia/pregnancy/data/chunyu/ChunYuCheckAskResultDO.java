package com.oblatia.pregnancy.data.chunyu;

public class ChunYuCheckAskResultDO {
    private int code;
    private ChunYuCheckAskOrderDO data;

    public int getCode() {
        return code;
    }

    public ChunYuCheckAskOrderDO getData() {
        return data;
    }
}
