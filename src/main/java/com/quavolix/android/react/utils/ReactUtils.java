package com.quavolix.android.react.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Helpers of the React screens: colours from text, launch options from JSON, and the checks on a
 * bundle file.
 */
public class ReactUtils {

    /** "#rrggbb", "#aarrggbb" or "rrggbb" as a colour; -1 when the text is no colour. */
    public static int parseColor(String color) {
        if (color == null) {
            return -1;
        }
        String c = color.trim();
        if (c.length() == 0) {
            return -1;
        }
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /** A JSON object as launch options: objects become nested bundles, arrays their JSON text. */
    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> e : json.entrySet()) {
            String key = e.getKey();
            Object v = e.getValue();
            if (v == null) {
                bundle.putString(key, null);
            } else if (v instanceof JSONObject) {
                bundle.putBundle(key, jsonToBundle((JSONObject) v));
            } else if (v instanceof JSONArray) {
                bundle.putString(key, ((JSONArray) v).toJSONString());
            } else if (v instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) v);
            } else if (v instanceof Integer) {
                bundle.putInt(key, (Integer) v);
            } else if (v instanceof Long) {
                bundle.putLong(key, (Long) v);
            } else if (v instanceof Number) {
                bundle.putDouble(key, ((Number) v).doubleValue());
            } else {
                bundle.putString(key, String.valueOf(v));
            }
        }
        return bundle;
    }

    /** Whether the activity can still be used: there, not finishing, not destroyed. */
    public static boolean isActivityValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /** Whether a bundle file is there to load (a non-empty file). */
    public static boolean isBundleAvailable(Context context, String path, String assetName) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /** The same as isBundleAvailable. */
    public static boolean a(Context context, String path, String assetName) {
        return isBundleAvailable(context, path, assetName);
    }

    /**
     * Makes sure the bundle file is there: when it is not, the packaged asset of that name is
     * copied to it. True when the file can then be loaded.
     */
    public static boolean ensureBundleFile(Context context, String path, String assetName) {
        if (isBundleAvailable(context, path, assetName)) {
            return true;
        }
        if (context == null || assetName == null) {
            return false;
        }
        File target = new File(path);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
        return isBundleAvailable(context, path, assetName);
    }
}
