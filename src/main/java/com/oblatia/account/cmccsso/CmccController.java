package com.oblatia.account.cmccsso;

public class CmccController {

    private static CmccController instance;

    public static synchronized CmccController getInstance() {
        if (instance == null) {
            instance = new CmccController();
        }
        return instance;
    }

    public static CmccController a() {
        return getInstance();
    }
}
