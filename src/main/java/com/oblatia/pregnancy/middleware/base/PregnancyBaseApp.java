package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenApplication;

public class PregnancyBaseApp {

    protected static Context appContext;

    public static Context getContext() {
        // Returns the VelmefenApplication context; the appContext field is not used here.
        return VelmefenApplication.getContext();
    }

    public static <T> void inject(final T instance) {
        // Builds the object graph on first use if it is not built yet.
        DaggerInit.getInstance().inject(instance);
    }

}
