package com.oblatia.pregnancy.data;

/**
 * 同步到服务器的经期记录
 */
public class RecordMenstrualRemoteDO {
    private String id;
    private String str_date;
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setStr_date(String str_date) {
        this.str_date = str_date;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
