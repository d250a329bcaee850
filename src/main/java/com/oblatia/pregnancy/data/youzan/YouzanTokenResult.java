package com.oblatia.pregnancy.data.youzan;

/**
 * 有赞授权接口的返回
 */
public class YouzanTokenResult {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
