package com.oblatia.framework.share;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects handed to the share screens by key (a screen gets only a string in its intent).
 */
public class ShareBeanFactory {
    private static final Map<String, Object> BEANS = new HashMap<String, Object>();

    public static synchronized String putBean(Object bean) {
        String key = bean.getClass().getName() + "@" + System.identityHashCode(bean);
        BEANS.put(key, bean);
        return key;
    }

    public static synchronized void putBean(String key, Object bean) {
        BEANS.put(key, bean);
    }

    public static synchronized Object getBean(String key) {
        return BEANS.get(key);
    }

    public static synchronized Object removeBean(String key) {
        return BEANS.remove(key);
    }
}
