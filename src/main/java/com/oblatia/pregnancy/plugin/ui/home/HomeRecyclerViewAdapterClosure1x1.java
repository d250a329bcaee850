/*
 * Runs when the reminder detail screen returns. It stores the finished flag on the reminder, makes
 * the parent closure's adapter rebind every row, then posts a HomeFragmentEvent built from 5 and
 * the reminder id.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import de.greenrobot.event.EventBus;

class HomeRecyclerViewAdapterClosure1x1 implements HomeRemindDetailActivity.OnReturnLisnter {
    final HomeRecyclerViewAdapterClosure parentListener;
    final HomeDataReminderDO reminder;

    HomeRecyclerViewAdapterClosure1x1(HomeRecyclerViewAdapterClosure parent, HomeDataReminderDO reminderDO) {
        this.parentListener = parent;
        this.reminder = reminderDO;
    }

    @Override
    public void onReturn(boolean finish) {
        this.reminder.setIs_finish(finish);
        this.parentListener.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new HomeFragmentController.HomeFragmentEvent(5, this.reminder.getId()));
    }
}
