package com.oblatia.period.base.controller;

public class FeedsReadHistoryController {

    private static FeedsReadHistoryController instance;

    public static synchronized FeedsReadHistoryController getInstance() {
        if (instance == null) {
            instance = new FeedsReadHistoryController();
        }
        return instance;
    }

    public static FeedsReadHistoryController a() {
        return getInstance();
    }
}
