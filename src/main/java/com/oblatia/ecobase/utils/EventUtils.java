/*
 * Lazily created singleton that reports analytics events through MobclickAgent, either with the
 * event id alone or with a map carrying a source value.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 事件统计.
 */
public class EventUtils {
    /**
     * 附带数据来源
     */
    public enum Type {
        NOTHING, FROM
    }

    private static EventUtils INSTANCE;

    /**
     * Double-checked: the lock is taken only while INSTANCE is still null.
     */
    public static EventUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (EventUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventUtils();
                }
            }
        }
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventID) {
        MobclickAgent.onEvent(context, eventID);
    }

    public void trackEventWithSource(Context context, String eventID, Type type, String value) {
        Context appContext = context.getApplicationContext();
        HashMap<String, String> eventMap = new HashMap<String, String>();
        switch (type) {
            case NOTHING:
                MobclickAgent.onEvent(appContext, eventID);
                break;
            // FROM has no break, so after storing value under "来源" it falls into default and sends
            // the map.
            case FROM:
                eventMap.put("来源", value);
            default:
                MobclickAgent.onEvent(appContext, eventID, eventMap);
                break;
        }
    }
}
