package com.oblatia.pregnancy.data;

/**
 * 用户的产检信息
 */
public class AntenatalCareUserInfoDO {
    private int gravidity_check_time;
    private boolean is_mark;

    public int getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(int gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }

    public boolean isIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }
}
