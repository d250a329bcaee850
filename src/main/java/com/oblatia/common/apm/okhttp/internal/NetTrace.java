package com.oblatia.common.apm.okhttp.internal;

import com.oblatia.common.apm.db.networkpref.HttpBean;

/**
 * The metrics of the request running on this thread, filled by the DNS and socket hooks while
 * the interceptor waits for the answer.
 */
public final class NetTrace {

    private static final ThreadLocal<HttpBean> CURRENT = new ThreadLocal<>();

    private NetTrace() {
    }

    public static void begin(HttpBean bean) {
        CURRENT.set(bean);
    }

    public static HttpBean current() {
        return CURRENT.get();
    }

    public static void end() {
        CURRENT.remove();
    }
}
