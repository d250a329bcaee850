package com.oblatia.app.common.door;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last configuration the server sent for each door (a switch of the app): the raw
 * JSON entry {"type":..., "status":..., "data":{...}} under its type.
 */
public class DoorPref {

    private static final String PREF_NAME = "door_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveConfig(String type, String config, Context context) {
        prefs(context).edit().putString(type, config).apply();
    }

    /** The stored JSON entry of the door, "" when the server sent none. */
    public static String getValue(String type, Context context) {
        return prefs(context).getString(type, "");
    }

    public static String getString(String type, Context context) {
        return getValue(type, context);
    }
}
