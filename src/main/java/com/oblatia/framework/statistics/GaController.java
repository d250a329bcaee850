package com.oblatia.framework.statistics;

import android.content.Context;

import com.oblatia.framework.statistics.apm.controller.SessionCreator;
import com.oblatia.framework.statistics.batch.net.GaSyncManager;
import com.oblatia.framework.test.QaTestController;
import com.oblatia.framework.ui.gadoor.GaDoorController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * GA event collection: each event is a path ("/bi_information") with its parameters, stamped
 * with the time, the session and how the app was launched. Events wait in a queue until
 * {@link GaSyncManager} sends them (at once when the config does not batch).
 */
public class GaController {
    private static GaController sInstance;

    private final Context context;
    private GaConfig config = new GaConfig();
    private final LinkedList<JSONObject> pending = new LinkedList<JSONObject>();

    private GaController(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static synchronized GaController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GaController(context);
        }
        return sInstance;
    }

    public void init(GaConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public GaConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }

    public void reportEvent(String path, Map<String, ?> params) {
        JSONObject event = new JSONObject();
        try {
            event.put("path", path);
            event.put("time", System.currentTimeMillis());
            event.put("session_id", SessionCreator.getInstance().b());
            event.put("launch_type", GaConstant.getLaunchType());
            event.put("launch_url", GaConstant.getLaunchUrl());
            event.put("source", GaConstant.getSource());
            if (GaDoorController.getInstance().isEnabled()) {
                event.put("recomm", 0);
            }
            JSONObject data = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    data.put(entry.getKey(), value instanceof List ? new org.json.JSONArray((List) value) : value);
                }
            }
            event.put("params", data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        QaTestController.getInstance().report(path, event.toString());
        synchronized (pending) {
            pending.add(event);
            while (pending.size() > config.maxPending) {
                pending.removeFirst();
            }
        }
        if (!config.batch) {
            GaSyncManager.getInstance().sync(context);
        }
    }

    public void onEvent(String path, Map<String, ?> params) {
        reportEvent(path, params);
    }

    public void trackEvent(String path, Map<String, ?> params) {
        reportEvent(path, params);
    }

    /**
     * A home page module became visible (action 1).
     */
    public void reportHomePageVisible(Map<String, ?> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("action", 1);
        reportEvent("/home_page", map);
    }

    /**
     * A home page module was left (action 2).
     */
    public void reportHomePageGone(Map<String, ?> params) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (params != null) {
            map.putAll(params);
        }
        map.put("action", 2);
        reportEvent("/home_page", map);
    }

    /**
     * Takes the waiting events out of the queue.
     */
    public List<JSONObject> takePending() {
        synchronized (pending) {
            List<JSONObject> list = new ArrayList<JSONObject>(pending);
            pending.clear();
            return list;
        }
    }

    /**
     * Puts events that could not be sent back in front of the queue.
     */
    public void restorePending(List<JSONObject> events) {
        synchronized (pending) {
            pending.addAll(0, events);
            while (pending.size() > config.maxPending) {
                pending.removeFirst();
            }
        }
    }

    public int getPendingCount() {
        synchronized (pending) {
            return pending.size();
        }
    }
}
