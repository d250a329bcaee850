package com.oblatia.pregnancy.data;

/**
 * 同步到服务器的 B 超数据
 */
public class BscanRemoteDO {
    private int day;
    private String key;
    private String value;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
