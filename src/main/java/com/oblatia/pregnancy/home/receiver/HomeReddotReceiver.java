/*
 * Turns the "seeyou.home.news.reddot" broadcast into a HomeContainerEvent(3, 7, true) posted on
 * the default EventBus, and ignores any other action.
 */
package com.oblatia.pregnancy.home.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.app.common.event.HomeContainerEvent;

import de.greenrobot.event.EventBus;

public class HomeReddotReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("seeyou.home.news.reddot")) {
            EventBus.getDefault().post(new HomeContainerEvent(3, 7, true));
        }
    }
}
