package com.oblatia.pregnancy.data;

public class AntenatalCareUserInfoDO {
    private int gravidity_check_time;
    private boolean is_mark;

    public int getGravidity_check_time() {
        return gravidity_check_time;
    }

    public boolean isIs_mark() {
        return is_mark;
    }
}
