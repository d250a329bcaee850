package com.oblatia.common.apm.controller;

public class Config {

    private static Config instance;

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public static Config a() {
        return getInstance();
    }
}
