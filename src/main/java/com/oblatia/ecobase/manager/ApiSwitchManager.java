package com.oblatia.ecobase.manager;

import android.text.TextUtils;

/**
 * Points the eco requests at another server: the setting "eco.api.switch" ("from=to") replaces
 * the start of every url that begins with "from"; without it the urls go out as they are.
 */
public class ApiSwitchManager {

    private static ApiSwitchManager instance;

    public static synchronized ApiSwitchManager getInstance() {
        if (instance == null) {
            instance = new ApiSwitchManager();
        }
        return instance;
    }

    public String switchUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String setting = System.getProperty("eco.api.switch");
        if (TextUtils.isEmpty(setting) || !setting.contains("=")) {
            return url;
        }
        String from = setting.substring(0, setting.indexOf('='));
        String to = setting.substring(setting.indexOf('=') + 1);
        if (!TextUtils.isEmpty(from) && url.startsWith(from)) {
            return to + url.substring(from.length());
        }
        return url;
    }
}
