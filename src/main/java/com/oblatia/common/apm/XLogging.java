/*
 * Adds APM logging to an OkHttp client. Builder overloads build the client first, and the level
 * defaults to BASIC. Unless an XLoggingInterceptor is already among the network interceptors, the
 * client is rebuilt with that interceptor and an XDns that wraps the client's current DNS. Callers
 * must use the returned client in place of the one they passed in.
 */
package com.oblatia.common.apm;

import com.oblatia.common.apm.okhttp.XLoggingInterceptor;
import com.oblatia.common.apm.okhttp.internal.XDns;
import com.oblatia.common.apm.util.LogUtils;

import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class XLogging {

    public enum Level {
        BASIC,
        HEADERS,
        BODY,
    }

    public static OkHttpClient install(OkHttpClient.Builder builder) {
        return install(builder.build());
    }

    public static OkHttpClient install (OkHttpClient.Builder builder, Level level) {
        return install(builder.build(), level);
    }

    public static OkHttpClient install (OkHttpClient client) {
        return install(client, Level.BASIC);
    }

    public static OkHttpClient install (OkHttpClient client, Level level) {
        // An instrumented client is returned unchanged, so repeated calls never stack interceptors
        // or DNS wrappers.
        if (isInstalled(client)){
            LogUtils.log("Already install XLogging!");
        }
        else{
            OkHttpClient.Builder builder = client.newBuilder();
            builder.addNetworkInterceptor(new XLoggingInterceptor(level));
            builder.dns(new XDns(client.dns()));
            client = builder.build();
        }
        return client;
    }

    private static boolean isInstalled(OkHttpClient client ) {
        List<Interceptor> interceptors = client.networkInterceptors();
        // A null list is treated as not installed.
        if (interceptors == null) {
            return false;
        }
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof XLoggingInterceptor) {
                return true;
            }
        }
        return false;
    }

}
