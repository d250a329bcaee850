package com.oblatia.app.common.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the implementations that the app registers for the interfaces of the shared modules.
 * A strategy puts ready instances in its bean map, or names implementation classes in config(),
 * which are then made on first use.
 */
public class BeanFactory {

    public static abstract class BeanCreateStrategy {
        private final Map<Class<?>, Object> beanMap = new HashMap<>();

        public Map<Class<?>, Object> getBeanMap() {
            return beanMap;
        }

        /**
         * Interface to implementation class name, for beans made on first use; may be null.
         */
        public abstract Map<Class<?>, String> config();
    }

    private static final Map<Class<?>, Object> beans = new HashMap<>();
    private static final Map<Class<?>, String> classNames = new HashMap<>();

    public static synchronized void register(BeanCreateStrategy strategy) {
        if (strategy == null) {
            return;
        }
        beans.putAll(strategy.getBeanMap());
        Map<Class<?>, String> config = strategy.config();
        if (config != null) {
            classNames.putAll(config);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getBean(Class<T> clazz) {
        Object bean = beans.get(clazz);
        if (bean == null && classNames.containsKey(clazz)) {
            try {
                bean = Class.forName(classNames.get(clazz)).newInstance();
                beans.put(clazz, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (T) bean;
    }
}
