/*
 * Converts a React Native ReadableMap into a key=value query string, and decides from a version
 * cached in SharedPreferences whether a React Native bundle passes a version check. The two static
 * methods share no state. checkRnVersion uses the part of its argument before the first dot as the
 * cache key.
 */
package com.oblatia.ecobase.utils;

import android.content.Context;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.sdk.core.StringUtils;

public class RnParseUtils {
    /**
     * Appends key=value& for each Boolean, Number or String entry, so any non-empty result ends
     * with a trailing &. Other value types are skipped, and a null map gives an empty string.
     * Numbers are read as doubles, so 3 appears as 3.0.
     */
    public static String toQueryString(ReadableMap map) {
        String query = "";
        if (map != null) {
            ReadableMapKeySetIterator iterator = map.keySetIterator();

            while(iterator.hasNextKey()) {
                String key = iterator.nextKey();
                switch(map.getType(key)) {
                    case Boolean:
                        query = query + key + "=" + map.getBoolean(key) + "&";
                        break;
                    case Number:
                        query = query + key + "=" + map.getDouble(key) + "&";
                        break;
                    case String:
                        query = query + key + "=" + map.getString(key) + "&";
                }
            }
        }

        return query;
    }

    public static boolean checkRnVersion(Context context, String gitHash) {
        boolean result = true;
        if (!StringUtils.isNullOrEmpty(gitHash)) {
            String appName = gitHash.substring(0, gitHash.indexOf("."));
            String cacheVersion = SharedPreferencesUtil.getString(appName, context);

            if(!StringUtils.isNullOrEmpty(cacheVersion)){
                String[] cListOfVer = cacheVersion.split("\\.");

                String[] sListOfVer = null;
                // Only this app name has a reference version. For any other name sListOfVer stays
                // null and the method returns true.
                if (appName.equals("youzibuy")) {
                    sListOfVer = "1.3.59".split("\\.");
                }

                // Parts are compared in order and the first differing part decides. "1.3.60"
                // against "1.3.59" gives false, and so does "2.0.60".
                if (sListOfVer != null && sListOfVer.length == 3 && cListOfVer.length == 3
                        && (Integer.parseInt(sListOfVer[0]) < Integer.parseInt(cListOfVer[0])
                        || Integer.parseInt(sListOfVer[0]) == Integer.parseInt(cListOfVer[0])
                        && (Integer.parseInt(sListOfVer[1]) < Integer.parseInt(cListOfVer[1])
                        || Integer.parseInt(sListOfVer[1]) == Integer.parseInt(cListOfVer[1])
                        && Integer.parseInt(sListOfVer[2]) < Integer.parseInt(cListOfVer[2])))
                        ) {
                    result = false;
                }
            }

        }
        // True also when gitHash or the cached value is empty, when either version lacks exactly
        // three parts, or when the cached version is equal to or older than 1.3.59, such as 1.3.59
        // or 1.2.99.
        return result;
    }

}
