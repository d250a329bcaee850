package com.oblatia.ecobase.utils;

import android.app.Activity;

/**
 * Sets the status bar of an eco page up: its colour and its light or dark icons.
 */
public class StatusbarUtils {

    public static void setupStatusBar(Activity activity) {
        EcoStatusBarController.adaptStatusBar(activity);
    }
}
