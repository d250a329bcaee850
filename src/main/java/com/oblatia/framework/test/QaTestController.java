package com.oblatia.framework.test;

import android.util.Log;

/**
 * Writes the statistics events to the log (tag "QaTest") while the developer's QA switch is on.
 */
public class QaTestController {
    private static final QaTestController INSTANCE = new QaTestController();

    private QaTestConfig config = new QaTestConfig();

    public static QaTestController getInstance() {
        return INSTANCE;
    }

    public void setConfig(QaTestConfig config) {
        this.config = config == null ? new QaTestConfig() : config;
    }

    public QaTestConfig getConfig() {
        return config;
    }

    public boolean isEnabled() {
        return config.enabled;
    }

    /**
     * Logs the event when the switch lets it through.
     */
    public void report(String path, String data) {
        if (!config.enabled || path == null) {
            return;
        }
        if (config.onlyPage && !path.endsWith("/page") && !path.endsWith("/home_page")) {
            return;
        }
        Log.i("QaTest", path + " " + data);
    }
}
