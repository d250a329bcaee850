package com.oblatia.ecobase.middleware;

import com.oblatia.ecobase.manager.EcoController;

/**
 * The eco pages' way to the app's login page.
 */
public class EcoLogin {

    private static EcoLogin instance;

    public static synchronized EcoLogin getInstance() {
        if (instance == null) {
            instance = new EcoLogin();
        }
        return instance;
    }

    /**
     * Opens the login page.
     */
    public void login() {
        EcoController.getInstance().jumpToLogin();
    }
}
