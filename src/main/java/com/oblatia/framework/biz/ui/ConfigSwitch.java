package com.oblatia.framework.biz.ui;

/**
 * The older name of {@link com.oblatia.framework.config.ConfigSwitch}.
 */
public class ConfigSwitch extends com.oblatia.framework.config.ConfigSwitch {

    public ConfigSwitch(int count) {
        super(count);
    }
}
