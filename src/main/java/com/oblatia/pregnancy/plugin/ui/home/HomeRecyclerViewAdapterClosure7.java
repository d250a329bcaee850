/*
 * Receives the result from the reminder detail screen and stores the finished flag on the captured
 * reminder. It then redraws the whole adapter so the row shows the change, and posts a
 * HomeFragmentEvent with code 5 and the reminder's id on the default EventBus.
 */
package com.oblatia.pregnancy.plugin.ui.home;

import com.oblatia.pregnancy.data.HomeDataReminderDO;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import de.greenrobot.event.EventBus;

class HomeRecyclerViewAdapterClosure7 implements HomeRemindDetailActivity.OnReturnLisnter {

    final HomeRecyclerViewAdapter adapter;
    final HomeDataReminderDO reminder;

    HomeRecyclerViewAdapterClosure7(HomeRecyclerViewAdapter adapter, HomeDataReminderDO reminder) {
        this.adapter = adapter;
        this.reminder = reminder;
    }

    @Override
    public void onReturn(boolean isFinished) {
        // The flag is set before notifyDataSetChanged so that the redraw reads the new value.
        this.reminder.setIs_finish(isFinished);
        this.adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new HomeFragmentController.HomeFragmentEvent(5, this.reminder.getId()));
    }
}
