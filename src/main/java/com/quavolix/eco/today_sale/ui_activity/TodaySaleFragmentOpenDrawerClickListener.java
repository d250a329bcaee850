package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;

import com.quavolix.eco.event.DrawerLockModeEventMessage;

import de.greenrobot.event.EventBus;

/**
 * Click handler that asks the drawer to open by posting a lock-mode event; 1 is the open value
 * passed to setOpenOrClose.
 */
class TodaySaleFragmentOpenDrawerClickListener implements View.OnClickListener {
    final TodaySaleFragment fragment;
    
    TodaySaleFragmentOpenDrawerClickListener(TodaySaleFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        DrawerLockModeEventMessage message = new DrawerLockModeEventMessage();
        message.setOpenOrClose(1);
        EventBus.getDefault().post(message);
    }
}
