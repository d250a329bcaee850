/*
 * Stores the Calendar reference itself, so any later change to that Calendar shows through
 * dueDate.
 */
package com.oblatia.pregnancy.tools.event;

import java.util.Calendar;

/**
 * 预产期改变时通知
 *
 */
public class YuChanQiChangeEvent {

    public Calendar dueDate;

    public YuChanQiChangeEvent(Calendar dueDate) {
        this.dueDate = dueDate;
    }
}
