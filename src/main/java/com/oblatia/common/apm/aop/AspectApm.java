/*
 * AspectJ aspect that hooks OkHttpClient.Builder construction, ApmAgent.start and
 * SQLiteDatabase.rawQueryWithFactory. Its single instance is made in the static initializer. Any
 * failure there is kept in initError and reported by getInstance as a NoAspectBoundException. When
 * Config is enabled, new builders get the APM interceptor, DNS and socket factories. After start,
 * if switchOn is set, the config and sync managers are initialised.
 */
package com.oblatia.common.apm.aop;

import android.content.Context;

import com.oblatia.common.apm.Constant;
import com.oblatia.common.apm.XLogging;
import com.oblatia.common.apm.controller.ApmAgent;
import com.oblatia.common.apm.controller.Config;
import com.oblatia.common.apm.net.ApmConfigManager;
import com.oblatia.common.apm.net.ApmSyncManager;
import com.oblatia.common.apm.okhttp.XLoggingInterceptor;
import com.oblatia.common.apm.okhttp.internal.XDns;
import com.oblatia.common.apm.okhttp.internal.XSSLSocketFactory;
import com.oblatia.common.apm.okhttp.internal.XSocketFactory;
import com.oblatia.common.apm.util.LogUtils;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class AspectApm {
    private static final String TAG = "AspectTest";
    public static AspectApm instance = null;
    private static Throwable initError;
    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public static AspectApm getInstance() {
        if (instance == null) {
            // The exception carries the error from static creation as its cause, or null if none
            // was stored.
            throw new NoAspectBoundException("com.oblatia.common.apm.aop.AspectApm", initError);
        }
        return instance;
    }

    public static boolean isBound() {
        return instance != null;
    }

    private static void createInstance(){
        instance = new AspectApm();
    }

    @Around(value = "call(okhttp3.OkHttpClient.Builder.new())")
    public Object wrapBuilderCreation(ProceedingJoinPoint j){
        OkHttpClient.Builder builder = null;
        try{
            // If the constructor call throws, builder stays null and null is returned to the call
            // site.
            builder = (OkHttpClient.Builder)j.proceed();
            // Config is checked for each builder, so its state at construction decides whether
            // that client is instrumented.
            if (Config.getInstance().isEnabled()){
                builder.addNetworkInterceptor(new XLoggingInterceptor(XLogging.Level.BODY));
                builder.dns(new XDns(Dns.SYSTEM));
                builder.socketFactory(new XSocketFactory(SocketFactory.getDefault()));
                // If SSLContext.getDefault throws, the earlier three changes stay applied and the
                // exception is only printed.
                builder.sslSocketFactory(new XSSLSocketFactory(SSLContext.getDefault().getSocketFactory()));
            }
        } catch (Throwable ex){
            ex.printStackTrace();
        }

        return builder;
    }

    @After(value = "execution(* com.oblatia.common.apm.controller.ApmAgent.start(..))")
    public void onApmStart(JoinPoint joinPoint) {
        try {
            if (ApmAgent.switchOn) {
                LogUtils.info("onApmInit: success; version: "+ Constant.VERSION);
                // The first argument of start must be a Context. Its application context goes to
                // the config manager first, then the sync manager.
                Context context = (Context) joinPoint.getArgs()[0];
                context = context.getApplicationContext();
                ApmConfigManager.getInstance().init(context);
                ApmSyncManager.getInstance().init(context);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    @Around(value = "execution(* android.database.sqlite.SQLiteDatabase.rawQueryWithFactory(..))")
    public Object traceRawQuery(ProceedingJoinPoint point) throws Throwable {
        point.getArgs();
        LogUtils.debug( "onDbQuery Before");
        Object cursor;
        try {
            // The query's cursor is handed back to the caller, and its exception rethrown.
            cursor = point.proceed();
        }catch (Throwable ex){
            // The stack trace is printed and the same exception is rethrown, so callers of the
            // query still see the failure.
            ex.printStackTrace();
            throw ex;
        }
        LogUtils.debug("onDbQuery After");
        return cursor;
    }

}
