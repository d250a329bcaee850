package com.oblatia.framework.base;

import android.app.Application;
import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * The application as the framework's modules see it (set by the application base through
 * {@link QuavolixFramework#init}).
 */
public class FrameworkApplication {

    public static Application getApplication() {
        return QuavolixFramework.getApplication();
    }

    public static Context getContext() {
        return QuavolixFramework.getContext();
    }
}
