/*
 * Builds an Android Bundle from a flat JSON object string, preset with a page name and the current
 * build type.
 */
package com.oblatia.ecobase.utils;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RnStringUtils {

    public static Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        // Set before parsing, so a JSON key named page or env replaces these defaults.
        bundle.putString("page", "OrderConfirm");
        bundle.putString("env", BuildTypeUtils.getBuildType());
        try {
            JSONObject jo = new JSONObject(json);
            Iterator iterator = jo.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object value = jo.get(key);
                // Only scalar values are copied. Nested objects, arrays and JSON null match no
                // branch and are dropped, and a Float is widened and stored as a double.
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    bundle.putDouble(key, ((Float) value).floatValue());
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}
