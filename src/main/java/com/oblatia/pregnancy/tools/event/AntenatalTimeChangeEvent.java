package com.oblatia.pregnancy.tools.event;

/**
 * 产检时间修改：新的产检时间、本次产检重点与产检单ID，以及修改前的产检天数
 */
public class AntenatalTimeChangeEvent {
    /**
     * 新的产检时间（毫秒）
     */
    public final long newTime;
    /**
     * 产检重点
     */
    public final String weekFocus;
    /**
     * 产检单ID
     */
    public final int gcid;
    /**
     * 修改前的产检天数（孕期第几天），由发送方在修改前取得
     */
    public int oldTime;

    public AntenatalTimeChangeEvent(long newTime, String weekFocus, int gcid) {
        this.newTime = newTime;
        this.weekFocus = weekFocus;
        this.gcid = gcid;
    }
}
