package com.oblatia.app.common.share;

public class CallBackManager {

    private static CallBackManager instance;

    public static synchronized CallBackManager getInstance() {
        if (instance == null) {
            instance = new CallBackManager();
        }
        return instance;
    }

    public static CallBackManager a() {
        return getInstance();
    }
}
