package com.oblatia.common.apm.net;

public class ApmConfigManager {

    private static ApmConfigManager instance;

    public static synchronized ApmConfigManager getInstance() {
        if (instance == null) {
            instance = new ApmConfigManager();
        }
        return instance;
    }

    public static ApmConfigManager a() {
        return getInstance();
    }
}
