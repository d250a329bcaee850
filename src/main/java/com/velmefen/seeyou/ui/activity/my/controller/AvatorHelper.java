/*
 * Keeps one lazily created shared instance, built on the first getInstance call, and does nothing
 * else.
 */
package com.velmefen.seeyou.ui.activity.my.controller;

public class AvatorHelper {


    private static AvatorHelper instance;

    public static AvatorHelper getInstance() {
        if (instance == null) {
            instance = new AvatorHelper();
        }
        return instance;
    }

}
