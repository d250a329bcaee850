package com.oblatia.pregnancy.data;

public class UserPregantDayDO {
    private String my_gravidity_use_days;

    public String getMy_gravidity_use_days() {
        return my_gravidity_use_days;
    }
}
