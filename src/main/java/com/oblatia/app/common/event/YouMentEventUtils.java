package com.oblatia.app.common.event;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts the app's analytics events. An event is named by its id (a string, or a number of the
 * community module) and may carry a label; the int code before the label (-323 with a label,
 * -334 without) only tells which form the caller meant, the label itself decides.
 */
public class YouMentEventUtils {

    private static YouMentEventUtils instance;

    public static synchronized YouMentEventUtils getInstance() {
        if (instance == null) {
            instance = new YouMentEventUtils();
        }
        return instance;
    }

    public void onEvent(Context context, String eventId, int code, String label) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        if (TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    public void countNamedEvent(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    public void logEvent(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    public void onAction(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    public void onActionEvent(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    public void onEventWithLabel(Context context, String eventId, int code, String label) {
        onEvent(context, eventId, code, label);
    }

    /** An event named by its number. */
    public void onEvent(Context context, int eventId) {
        onEvent(context, String.valueOf(eventId), -334, null);
    }

    /** An event named by its number, labelled with a value (a position, a count). */
    public void onEvent(Context context, int eventId, int value) {
        onEvent(context, String.valueOf(eventId), -323, String.valueOf(value));
    }

    public void countEvent(Context context, int eventId) {
        onEvent(context, eventId);
    }

    public void onEventById(Context context, int eventId) {
        onEvent(context, eventId);
    }

    public void onEventId(Context context, int eventId) {
        onEvent(context, eventId);
    }

    public void onEventWithValue(Context context, int eventId, Integer value) {
        if (value == null) {
            onEvent(context, eventId);
        } else {
            onEvent(context, eventId, value.intValue());
        }
    }
}
