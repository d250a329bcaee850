// Stand-in for AdServiceConfig of the Tencent ad SDK; service settings (no extra H5 resources).
package com.tencent.tads.service;

import java.util.HashMap;
import java.util.Map;

public class AdServiceConfig {

    private static final AdServiceConfig INSTANCE = new AdServiceConfig();

    public static AdServiceConfig getInstance() {
        return INSTANCE;
    }

    /** Local copies of H5 resources by url. */
    public Map<String, String> getH5Resources() {
        return new HashMap<String, String>();
    }
}
