package com.oblatia.framework.biz.config;

import android.content.Context;

/**
 * The older name of {@link com.oblatia.framework.config.ConfigManager}, made per graph.
 */
public class ConfigManager extends com.oblatia.framework.config.ConfigManager {

    public ConfigManager(Context context) {
        super(context);
    }

}
