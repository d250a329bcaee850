package com.oblatia.app.common.networktool;

import android.content.Context;

/**
 * Holds the application context for the network check tool; set at the app's start.
 */
public class NetworkToolController {

    private static NetworkToolController instance;

    private Context context;

    public static synchronized NetworkToolController getInstance() {
        if (instance == null) {
            instance = new NetworkToolController();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
