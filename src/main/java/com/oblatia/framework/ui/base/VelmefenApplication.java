package com.oblatia.framework.ui.base;

import android.app.Application;
import android.content.Context;

/**
 * Where the framework keeps the running application, for code that has no context of its own.
 */
public class VelmefenApplication {
    private static Application application;

    static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }
}
