package com.oblatia.pregnancy.event;

import com.oblatia.pregnancy.data.ReminderItemModel;
import com.oblatia.pregnancy.ui.my.reminder.ReminderAdapter;

/**
 * 提醒开关或时间改变后刷新对应的条目
 */
public class ReminderChangeEvent {
    public ReminderItemModel item;
    public ReminderAdapter.ViewHolder holder;

    public ReminderChangeEvent(ReminderItemModel item, ReminderAdapter.ViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }
}
