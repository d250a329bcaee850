package com.oblatia.app.common.event;

import android.content.Context;

/**
 * Counts analytics events for the shop and community pages; hands on to YouMentEventUtils.
 */
public class EventsUtils {

    private static EventsUtils instance;

    public static synchronized EventsUtils getInstance() {
        if (instance == null) {
            instance = new EventsUtils();
        }
        return instance;
    }

    public void onEvent(Context context, String eventId, int code, String label) {
        YouMentEventUtils.getInstance().onEvent(context, eventId, code, label);
    }

    public void countEvent(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    public void logEvent(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    public void sendEvent(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    public void trackEvent(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }
}
