/*
 * Keeps the application context and the Dagger object graph in static fields for the whole plugin.
 * The first init call stores both and selects the test or live host map from the injected
 * ConfigManager. configManager must therefore be injected before init is called.
 */
package com.oblatia.pregnancy.plugin.app;

import android.content.Context;

import com.oblatia.framework.biz.config.ConfigManager;

import dagger.ObjectGraph;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PregnancyHomeApp {
    static protected ObjectGraph objectGraph;
    static protected Context appContext;
    @Inject
    ConfigManager configManager;

    @Inject
    public PregnancyHomeApp() {
    }

    // only the first call takes effect
    public void init(Context context, ObjectGraph objectGraphParam) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            objectGraph = objectGraphParam;
            API.getHostMap(configManager.isTest());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * init must have run first, because objectGraph is null until then.
     */
    public static <T> void inject(T instance) {
        objectGraph.inject(instance);
    }
}
