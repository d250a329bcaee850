/*
 * Holds year, month and day ints with plain accessors. Nothing normalizes them, so month 14 stays
 * 14.
 */
package com.velmefen.baby.common.data;

public class BabyAgeDO extends BaseDO {
    int year;
    int month;
    int day;

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
