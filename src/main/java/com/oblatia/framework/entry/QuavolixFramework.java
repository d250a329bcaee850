package com.oblatia.framework.entry;

import android.app.Application;
import android.content.Context;

import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;

/**
 * Entry of the framework: holds the application that the modules reach through it and starts
 * watching its screens. Set by the application base when the process starts.
 */
public class QuavolixFramework {
    private static Application sApplication;
    private static Context sContext;

    public static void init(Application application) {
        sApplication = application;
        sContext = application == null ? null : application.getApplicationContext();
        if (sContext == null) {
            sContext = application;
        }
        // The screens are watched from the start, so foreground and background are known to
        // every module.
        QuavolixWatcher.getInstance().init(application);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Application getApplication() {
        return sApplication;
    }

}
