// Stand-in for Umeng analytics' UMADplus (not in the served analytics 6.1.4 jar): keeps the super
// properties that would go with every event; nothing is sent anywhere.
package com.umeng.analytics.dplus;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UMADplus {
    private static final Map<String, Object> SUPER_PROPERTIES = new HashMap<String, Object>();

    public static synchronized void registerSuperProperty(Context context, String name, Object value) {
        if (name != null) {
            SUPER_PROPERTIES.put(name, value);
        }
    }
}
