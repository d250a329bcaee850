package com.oblatia.app.common.networktool;

public class NetworkCheckController {

    private static NetworkCheckController instance;

    public static synchronized NetworkCheckController getInstance() {
        if (instance == null) {
            instance = new NetworkCheckController();
        }
        return instance;
    }

    public static NetworkCheckController a() {
        return getInstance();
    }
}
