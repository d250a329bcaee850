package com.oblatia.pregnancy.data;

/**
 * 产检首页的数据
 */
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

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Integer getSuggestDay() {
        return suggestDay;
    }

    public void setSuggestDay(Integer suggestDay) {
        this.suggestDay = suggestDay;
    }

    public int getUserDay() {
        return userDay;
    }

    public void setUserDay(int userDay) {
        this.userDay = userDay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
