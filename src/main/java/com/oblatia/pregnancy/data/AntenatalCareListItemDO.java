package com.oblatia.pregnancy.data;

public class AntenatalCareListItemDO {
    private String check_desc;
    private String check_name;
    private String gcid;
    private int gravidity_check_time;
    private int gravidity_day_end;
    private int gravidity_day_str;
    private String week_focus;

    public String getCheck_desc() {
        return check_desc;
    }

    public String getCheck_name() {
        return check_name;
    }

    public String getGcid() {
        return gcid;
    }

    public int getGravidity_check_time() {
        return gravidity_check_time;
    }

    public int getGravidity_day_end() {
        return gravidity_day_end;
    }

    public int getGravidity_day_str() {
        return gravidity_day_str;
    }

    public String getWeek_focus() {
        return week_focus;
    }
}
