/*
 * A plain mutable holder for four values of an Alipay payment result, read and written only
 * through its getters and setters with no checks; until set, resultStatus is 0 and the three
 * strings are null.
 */
package com.oblatia.pregnancy.tools.ui.tools.chunyu;

/**
 * 封装阿里支付返回内容。
 */
public class AlipayResult {
    private int    resultStatus;
    private String memo;
    private String sign;
    private String result;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
