/*
 * Declares a source of watched reflected methods, each mapped from a String key.
 */
package com.oblatia.sdk.common.watcher;

import java.lang.reflect.Method;
import java.util.Map;

public interface ContextWatcher {
    public Map<String, Method> getAllWatchedMethod();
}
