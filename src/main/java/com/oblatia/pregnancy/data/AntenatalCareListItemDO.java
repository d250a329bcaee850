package com.oblatia.pregnancy.data;

import java.util.List;

/**
 * 产检列表中的一项
 */
public class AntenatalCareListItemDO {
    private String check_desc;
    private String check_name;
    private int gcid;
    private int gravidity_check_time;
    private int gravidity_day_end;
    private int gravidity_day_str;
    private String week_focus;
    private List<BScanDO> b_scan_info;

    public String getCheck_desc() {
        return check_desc;
    }

    public void setCheck_desc(String check_desc) {
        this.check_desc = check_desc;
    }

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public int getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(int gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }

    public int getGravidity_day_end() {
        return gravidity_day_end;
    }

    public void setGravidity_day_end(int gravidity_day_end) {
        this.gravidity_day_end = gravidity_day_end;
    }

    public int getGravidity_day_str() {
        return gravidity_day_str;
    }

    public void setGravidity_day_str(int gravidity_day_str) {
        this.gravidity_day_str = gravidity_day_str;
    }

    public String getWeek_focus() {
        return week_focus;
    }

    public void setWeek_focus(String week_focus) {
        this.week_focus = week_focus;
    }

    public List<BScanDO> getB_scan_info() {
        return b_scan_info;
    }

    public void setB_scan_info(List<BScanDO> b_scan_info) {
        this.b_scan_info = b_scan_info;
    }
}
