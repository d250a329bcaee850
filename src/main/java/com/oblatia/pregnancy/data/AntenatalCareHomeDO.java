package com.oblatia.pregnancy.data;

public class AntenatalCareHomeDO {
    private int endDay;
    private int startDay;
    private int time;
    private Integer suggestDay;
    private int userDay;
    private String content;

    public int getEndDay() {
        return endDay;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getTime() {
        return time;
    }

    public void setSuggestDay(Integer suggestDay) {
        this.suggestDay = suggestDay;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUserDay(int userDay) {
        this.userDay = userDay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }
}
