package com.oblatia.app.common.door;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads the doors (server switches) kept by DoorPref: a door's status and the values of its
 * data; and keeps a few flags the app derives from doors.
 */
public class DoorHelper {

    private static final String PREF_NAME = "door_values";

    private static JSONObject entry(Context context, String type) {
        String value = DoorPref.getValue(type, context);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The door's status, or the default when the server sent no such door. */
    public static boolean getStatus(Context context, String type, boolean defaultValue) {
        JSONObject json = entry(context, type);
        return json == null ? defaultValue : json.optBoolean("status", defaultValue);
    }

    public static boolean getStatus(Context context, String type) {
        return getStatus(context, type, false);
    }

    public static boolean isOpen(Context context, String type) {
        return getStatus(context, type);
    }

    public static boolean checkStatus(Context context, String type) {
        return getStatus(context, type);
    }

    /** The value under the key in the door's data (Integer, String, JSONObject ...), or null. */
    public static Object getValue(Context context, String type, String key) {
        JSONObject json = entry(context, type);
        if (json == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        return data == null ? null : data.opt(key);
    }

    /** The int under the key in the door's data, or the default. */
    public static int getValue(Context context, String type, String key, int defaultValue) {
        Object value = getValue(context, type, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /** The whole stored entry of the door as JSON text, "" when there is none. */
    public static String getDoorValue(Context context, String type) {
        return DoorPref.getValue(type, context);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** A flag kept with saveBoolean, else the status of the door of that name, else the default. */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (prefs.contains(key)) {
            return prefs.getBoolean(key, defaultValue);
        }
        return getStatus(context, key, defaultValue);
    }
}
