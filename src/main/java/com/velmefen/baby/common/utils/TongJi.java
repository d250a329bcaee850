/*
 * Sends analytics events with the application context: onEvent goes through MobclickAgent, and
 * onEventWithLabel goes through YouMentEventUtils along with a numeric value and a label.
 */
package com.velmefen.baby.common.utils;

import com.velmefen.baby.common.app.BabyApplication;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.umeng.analytics.MobclickAgent;

public class TongJi {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(BabyApplication.getContext(), eventId);
    }

    public static void onEventWithLabel(String eventId, int value, String label) {
        YouMentEventUtils.getInstance().onEvent(BabyApplication.getContext(), eventId, value, label);
    }
}
