package com.oblatia.common.apm.core;

public class ApmHelper {

    private static ApmHelper instance;

    public static synchronized ApmHelper getInstance() {
        if (instance == null) {
            instance = new ApmHelper();
        }
        return instance;
    }

    public static ApmHelper a() {
        return getInstance();
    }
}
