package com.oblatia.common.apm.net;

public class ApmSyncManager {

    private static ApmSyncManager instance;

    public static synchronized ApmSyncManager getInstance() {
        if (instance == null) {
            instance = new ApmSyncManager();
        }
        return instance;
    }

    public static ApmSyncManager a() {
        return getInstance();
    }
}
