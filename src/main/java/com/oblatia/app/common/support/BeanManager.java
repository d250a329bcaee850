package com.oblatia.app.common.support;

/**
 * Static access to the beans that the app registered with BeanFactory.
 */
public class BeanManager {

    public static UtilSaver getInstance() {
        return BeanFactory.getBean(UtilSaver.class);
    }

    public static UtilSaver getProvider() {
        return getInstance();
    }

    public static UtilSaver getDefault() {
        return getInstance();
    }

    public static UtilSaver getUtilSaver() {
        return getInstance();
    }
}
