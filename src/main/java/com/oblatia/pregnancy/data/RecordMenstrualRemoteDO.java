package com.oblatia.pregnancy.data;

public class RecordMenstrualRemoteDO {
    private String id;
    private String str_date;
    private String date;

    public String getId() {
        return id;
    }

    public String getStr_date() {
        return str_date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }
}
