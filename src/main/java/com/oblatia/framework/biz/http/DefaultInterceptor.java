package com.oblatia.framework.biz.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The older default interceptor: maps hosts like {@link com.oblatia.framework.http.DefaultInterceptor}
 * and keeps the screens the UI actions open (an action class to the intent it starts).
 */
public class DefaultInterceptor extends com.oblatia.framework.http.DefaultInterceptor {
    private static final Map<Class<?>, Object> ACTIONS = new HashMap<Class<?>, Object>();

    public DefaultInterceptor(Context context) {
        super(context);
    }

    /**
     * The intents of the UI actions, by action class.
     */
    public static Map<Class<?>, Object> a() {
        return ACTIONS;
    }
}
