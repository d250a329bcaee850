package com.oblatia.pregnancy.data;

public class BscanRemoteDO {
    private int day;
    private String key;
    private String value;

    public void setDay(int day) {
        this.day = day;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
