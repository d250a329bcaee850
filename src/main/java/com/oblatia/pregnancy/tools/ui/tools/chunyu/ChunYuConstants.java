package com.oblatia.pregnancy.tools.ui.tools.chunyu;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;

/**
 * 春雨问诊的常量：请求所带的环境（测试环境为test，否则为online）
 */
public class ChunYuConstants {
    public static final String ENV_ONLINE = "online";
    public static final String ENV_TEST = "test";

    private ChunYuConstants() {
    }

    public static String getEnv() {
        return ConfigManager.getInstance(PregnancyToolApp.getContext()).isTestEnv() ? ENV_TEST : ENV_ONLINE;
    }
}
