package com.oblatia.framework.http;

import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Which responses the framework's interceptors look at and which errors they show: a request opts
 * out with the extra "ignore_interceptor" = "1"; paths and error codes can be kept silent.
 */
public class InterceptorUtil {
    public static final String EXTRA_IGNORE = "ignore_interceptor";

    /** 401: the login has run out; the application asks the user to sign in again. */
    private static final Set<Integer> IGNORED_CODES = new CopyOnWriteArraySet<Integer>();
    private static final Set<String> IGNORED_PATHS = new CopyOnWriteArraySet<String>();

    static {
        IGNORED_CODES.add(401);
    }

    public static void addIgnoreErrorCode(int code) {
        IGNORED_CODES.add(code);
    }

    public static void addIgnoreToastPath(String path) {
        if (path != null) {
            IGNORED_PATHS.add(path);
        }
    }

    public static boolean isHandleResponse(HttpInterceptor.InterceptorData data) {
        if (data == null) {
            return true;
        }
        if (data.params != null && "1".equals(data.params.getExtras().get(EXTRA_IGNORE))) {
            return false;
        }
        return data.url == null || DomainManager.getInstance().isInternalDomain(data.url)
                || DomainManager.getInstance().isConfigured(data.url) || data.url.contains("/v2/");
    }

    public static boolean isIgnoreErrorCode(int code) {
        return IGNORED_CODES.contains(code);
    }

    public static boolean isIgnoreToast(String path) {
        if (path == null) {
            return false;
        }
        for (String ignored : IGNORED_PATHS) {
            if (path.contains(ignored)) {
                return true;
            }
        }
        return false;
    }
}
