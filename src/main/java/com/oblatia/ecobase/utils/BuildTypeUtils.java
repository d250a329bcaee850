package com.oblatia.ecobase.utils;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;

/**
 * The environment name handed to the react pages: "test" on a test build, "pre" on a pre-release build, "production" otherwise.
 */
public class BuildTypeUtils {

    public static String getEnv() {
        try {
            ConfigManager config = ConfigManager.getInstance(QuavolixFramework.getContext());
            if (config.isTest()) {
                return "test";
            }
            if (config.isPreProduct()) {
                return "pre";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "production";
    }

    public static String getBuildEnv() {
        return getEnv();
    }

    public static String getBuildType() {
        return getEnv();
    }
}
