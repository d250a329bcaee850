package com.oblatia.pregnancy.data;

public class HomeAntenataCareDO extends HomeModuleBaseDO {
    private String careHomeDO;
    private String showDate;
    private int time;
    private boolean next;

    public String getCareHomeDO() {
        return careHomeDO;
    }

    public String getShowDate() {
        return showDate;
    }

    public int getTime() {
        return time;
    }

    public boolean isNext() {
        return next;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}
