package com.oblatia.framework.statistics;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.entry.FrameworkDocker;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Click and page statistics, handed on to the Umeng analytics agent. An event is an id with
 * optional attributes ({@link Param}).
 */
public class AnalysisClickAgent {

    /**
     * An event id with its attributes.
     */
    public static class Param {
        private final String eventId;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private Context context;

        public Param(String eventId) {
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Context getContext() {
            return context;
        }

        public Param put(String key, Object value) {
            if (key != null) {
                params.put(key, value == null ? "" : String.valueOf(value));
            }
            return this;
        }

        public Param appendParam(String key, Object value) {
            return put(key, value);
        }

        public Param append(String key, Object value) {
            return put(key, value);
        }

        /**
         * Sends the event from this context, with the user's mode as an attribute unless one is
         * set.
         */
        public Param withContext(Context context) {
            this.context = context;
            if (!params.containsKey("mode")) {
                params.put("mode", String.valueOf(FrameworkDocker.getInstance().getMode()));
            }
            return this;
        }

        public Param setContext(Context context) {
            return withContext(context);
        }

        public Param appendContext(Context context) {
            return withContext(context);
        }

        public Param attachContext(Context context) {
            return withContext(context);
        }

        public Param withActivity(Activity activity) {
            return withContext(activity);
        }

        @Override
        public String toString() {
            return eventId + params;
        }
    }

    private static Context contextOf(Context context, Param param) {
        if (param != null && param.context != null) {
            return param.context;
        }
        return context;
    }

    private static Map<String, String> toStringMap(Map<String, ?> map) {
        Map<String, String> result = new HashMap<String, String>();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    Object value = entry.getValue();
                    result.put(entry.getKey(), value == null ? "" : String.valueOf(value));
                }
            }
        }
        return result;
    }

    // ---- events ----

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> attributes) {
        MobclickAgent.onEvent(context, eventId, toStringMap(attributes));
    }

    public static void onEvent(Context context, Param param) {
        if (param == null) {
            return;
        }
        if (param.params.isEmpty()) {
            onEvent(contextOf(context, param), param.eventId);
        } else {
            onEvent(contextOf(context, param), param.eventId, param.params);
        }
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, ?> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void onEventWithParams(Context context, Param param) {
        onEvent(context, param);
    }

    public static void onEventWithAttributes(Context context, String eventId, Map<String, ?> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void onEventWithMap(Context context, String eventId, Map<String, ?> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void onEventWithParam(Context context, Param param) {
        onEvent(context, param);
    }

    public static void onParamEvent(Context context, Param param) {
        onEvent(context, param);
    }

    public static void onPageEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEventWithParams(Context context, String eventId, Map<String, ?> attributes) {
        onEvent(context, eventId, attributes);
    }

    public static void trackParamEvent(Context context, Param param) {
        onEvent(context, param);
    }

    /**
     * Sends the event to Umeng and, with its attributes, to the GA collection under "/event".
     */
    public static void trackGaEvent(Context context, Param param) {
        if (param == null) {
            return;
        }
        onEvent(context, param);
        Map<String, Object> ga = new HashMap<String, Object>(param.params);
        ga.put("event", param.eventId);
        GaController.getInstance(contextOf(context, param)).reportEvent("/event", ga);
    }

    // ---- pages and sessions ----

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
