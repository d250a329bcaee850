package com.oblatia.pregnancy.data;

/**
 * 用户的孕期天数
 */
public class UserPregantDayDO {
    private String my_gravidity_use_days;

    public String getMy_gravidity_use_days() {
        return my_gravidity_use_days;
    }

    public void setMy_gravidity_use_days(String my_gravidity_use_days) {
        this.my_gravidity_use_days = my_gravidity_use_days;
    }
}
