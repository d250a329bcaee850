package com.oblatia.pregnancy.data.chunyu;

/**
 * 问诊接口的返回
 */
public class ChunYuResultDO {
    private int error;
    private String error_msg;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
