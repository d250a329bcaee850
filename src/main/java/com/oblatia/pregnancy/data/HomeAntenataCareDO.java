package com.oblatia.pregnancy.data;

/**
 * 首页产检模块
 */
public class HomeAntenataCareDO extends HomeModuleBaseDO {
    private AntenatalCareHomeDO careHomeDO;
    private String showDate;
    private int time;
    private boolean next;

    public AntenatalCareHomeDO getCareHomeDO() {
        return careHomeDO;
    }

    public void setCareHomeDO(AntenatalCareHomeDO careHomeDO) {
        this.careHomeDO = careHomeDO;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }
}
