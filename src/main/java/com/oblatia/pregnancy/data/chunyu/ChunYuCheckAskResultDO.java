package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊前检查的结果
 */
public class ChunYuCheckAskResultDO {
    private int code;
    private ChunYuCheckAskOrderDO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ChunYuCheckAskOrderDO getData() {
        return data;
    }

    public void setData(ChunYuCheckAskOrderDO data) {
        this.data = data;
    }
}
