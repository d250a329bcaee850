/*
 * Builds one Dagger ObjectGraph from the module classes listed in the assets file module.conf,
 * creating each module with the application context. inject and getGraph call initialize on first
 * use, and the synchronized initialize with the volatile flag ensures the graph is built only
 * once. If a listed class can't be found, the error is printed, graph stays null and initialized
 * is still set, so later calls don't retry the build. The instance is reached through the Hodler
 * class, which creates it when Hodler is first loaded.
 */
package com.oblatia.pregnancy.middleware.base;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenApplication;

import dagger.ObjectGraph;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class DaggerInit {

    public static DaggerInit instance = null;
    private static ObjectGraph graph = null;
    private volatile boolean initialized = false;

    public static DaggerInit getInstance() {
        return Hodler.instance;
    }

    private DaggerInit() {
    }

    public synchronized void initialize() {
        if (!initialized) {
            createGraph();
            initialized = true;
        }
    }

    private void createGraph() {
        try {
            graph = ObjectGraph.create(instantiateModules().toArray());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public <T> void inject(final T instance) {
        // Checks the volatile flag without locking; only the first caller pays for the
        // synchronized build.
        if (!initialized) {
            initialize();
        }
        graph.inject(instance);
    }

    public ObjectGraph getGraph() {
        if (!initialized) {
            initialize();
        }
        return graph;
    }

    protected List<Object> instantiateModules() throws ClassNotFoundException {
        final List<Object> result = new ArrayList<Object>();
        try {
            // Property keys are ignored and each value is a module class name; Properties
            // enumerates in hash order, so modules are created in no set order.
            for (String name : readModuleConfig()) {
                // getConstructor throws NoSuchMethodException when a class has no Context
                // constructor; that ends the loop, and the modules already created are still
                // returned.
                final Constructor constructor = Class.forName(name).getConstructor(Context.class);
                if (constructor != null) {
                    result.add(constructor.newInstance(VelmefenApplication.getContext()));
                } else {
                    throw new RuntimeException(name + "需求提供 带参数的构造方法！参数：Context！");
                }
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<String> readModuleConfig() {
        InputStream is = null;
        List<String> array = new ArrayList<String>();
        try {
            is = VelmefenApplication.getContext().getAssets().open("module.conf");
            Properties properties = new Properties();
            properties.load(is);
            Enumeration<Object> keys = properties.keys();
            while (keys.hasMoreElements()) {
                array.add(properties.getProperty((String) keys.nextElement()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing is done in finally, so the stream is released on both the success and the
            // IOException paths.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static final class Hodler {

        public static final DaggerInit instance = new DaggerInit();
    }

}
