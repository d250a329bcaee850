package com.oblatia.framework.ui.base;

import android.app.Application;
import android.content.Context;

import com.oblatia.sdk.common.database.BaseContentProvider;
import com.oblatia.sdk.common.database.DbManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * The application of tests that don't need the program's own: a plain Application that the
 * framework knows from the start. Robolectric creates the manifest's providers and receivers
 * before the application's onCreate, and a receiver of the program injects itself through the
 * framework's application in its constructor (on a phone, receivers come after the application is up).
 */
public class TestApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        VelmefenApplication.setApplication(this);
        // each test has its own data directory: the databases and content provider of the
        // previous one are let go before this one's open
        try {
            Field managers = DbManager.class.getDeclaredField("MANAGERS");
            managers.setAccessible(true);
            Map<?, ?> open = (Map<?, ?>) managers.get(null);
            for (Object manager : new ArrayList<Object>(open.values())) {
                ((DbManager) manager).close();
            }
            open.clear();
            Field providers = BaseContentProvider.class.getDeclaredField("PROVIDERS");
            providers.setAccessible(true);
            ((Map<?, ?>) providers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        DbManager.setDefaultContext(this);
    }
}
