package com.oblatia.app.common.networktool;

public class NetworkToolController {

    private static NetworkToolController instance;

    public static synchronized NetworkToolController getInstance() {
        if (instance == null) {
            instance = new NetworkToolController();
        }
        return instance;
    }

    public static NetworkToolController a() {
        return getInstance();
    }
}
