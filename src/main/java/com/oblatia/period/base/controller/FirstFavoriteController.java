package com.oblatia.period.base.controller;

public class FirstFavoriteController {

    private static FirstFavoriteController instance;

    public static synchronized FirstFavoriteController getInstance() {
        if (instance == null) {
            instance = new FirstFavoriteController();
        }
        return instance;
    }

    public static FirstFavoriteController a() {
        return getInstance();
    }
}
