/*
 * The contract the host implements to supply user data: pregnancy start, due and last period
 * dates, user id, pregnancy status, weeks and days, cycle and period lengths, and nickname. Cycle
 * length and nickname can also be written back. The plugin reads all of these through
 * PregnancyHomeJumpDispatcher.
 */
package com.oblatia.pregnancy.plugin.app;

import java.util.Calendar;

/**
 * 怀孕首页用户信息监听.
 */
public interface IPregnancyHomeUserInfoListener {
    /**
     * 获取孕期第一天
     */
    public Calendar getPregnancyStartDate();

    public Calendar getDueDate();

    public Calendar getLastPeriodDate();

    public long getUserId();

    /**
     * 获取 是否在孕期
     */
    public boolean isPregnant();

    /**
     * 孕期 周
     */
    public int getPregnancyWeeks();

    /**
     * 孕期 总天数
     */
    public int getPregnancyDays();

    /**
     * 获取 周期
     */
    public int getCycleLength();

    /**
     * 获取 经期天数
     */
    public int getPeriodLength();

    public void setCycleLength(int cycleLength);

    public void setNickname(String nickname);

    public String getNickname();
}
