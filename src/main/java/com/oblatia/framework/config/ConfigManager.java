package com.oblatia.framework.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;

/**
 * The application's run settings: the server environment (test, pre-release, product; chosen in
 * the developer settings and kept across starts), whether it is a debug build, and its build
 * values by name.
 */
public class ConfigManager {
    private static final String PREFS = "config_manager";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_COMPACT = "compact";
    private static ConfigManager sInstance;

    /**
     * The server environments.
     */
    public enum Environment {
        TEST("测试环境"),
        PRE_PRODUCT("预发环境"),
        PRODUCT("正式环境");

        private final String showName;

        Environment(String showName) {
            this.showName = showName;
        }

        public String getShowName() {
            return showName;
        }
    }

    protected final Context context;

    public ConfigManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ConfigManager(context);
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The chosen environment; a debug build starts on the test servers, a release build on the
     * product servers.
     */
    public Environment getEnvironment() {
        String name = prefs().getString(KEY_ENVIRONMENT, null);
        if (name != null) {
            try {
                return Environment.valueOf(name);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return isDebug() ? Environment.TEST : Environment.PRODUCT;
    }

    public void setEnvironment(Environment environment) {
        prefs().edit().putString(KEY_ENVIRONMENT, environment.name()).apply();
    }

    public boolean isTest() {
        return getEnvironment() == Environment.TEST;
    }

    public boolean isPreProduct() {
        return getEnvironment() == Environment.PRE_PRODUCT;
    }

    public boolean isProduct() {
        return getEnvironment() == Environment.PRODUCT;
    }

    /**
     * Whether the application is a debuggable build.
     */
    public boolean isDebug() {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebugMode() {
        return isDebug();
    }

    /** Whether the developer configuration is on (a debuggable build). */
    public boolean isEnabled() {
        return isDebug();
    }

    /**
     * A developer's build (debuggable).
     */
    public boolean isDevelopEnv() {
        return isDebug();
    }

    public boolean isTestEnv() {
        return isTest();
    }

    public boolean isTestMode() {
        return isTest();
    }

    public boolean isProduction() {
        return isProduct();
    }

    public boolean isRelease() {
        return !isDebug();
    }

    /**
     * Logs are written in debug builds and on the test and pre-release servers.
     */
    public boolean isLogEnabled() {
        return isDebug() || !isProduct();
    }

    /**
     * Whether the build runs in the mode that is compatible with both roles of the application.
     */
    public boolean isCompact() {
        return prefs().getBoolean(KEY_COMPACT, false);
    }

    public void setCompact(boolean compact) {
        prefs().edit().putBoolean(KEY_COMPACT, compact).apply();
    }

    /**
     * A build value by name: "version-name", "version-code", "package-name", "channel",
     * "environment"; other names come from the system properties, else null.
     */
    public String getValue(String key) {
        if ("version-name".equals(key)) {
            return PackageUtil.getVersionName(context);
        } else if ("version-code".equals(key)) {
            return String.valueOf(PackageUtil.getVersionCode(context));
        } else if ("package-name".equals(key)) {
            return context.getPackageName();
        } else if ("channel".equals(key)) {
            return ChannelUtil.getChannel(context);
        } else if ("environment".equals(key)) {
            return getEnvironment().name();
        }
        return System.getProperty(key);
    }
}
