/*
 * Advises calls to TelephonyManager.getDeviceId and to OkHttp's OkHttpClient.newCall and
 * Call.execute. Device-id calls proceed at once, and any Exception is printed and null is returned
 * in its place. Both OkHttp join points go through invokeAround to waitPrivacyAndProceed. That
 * method holds background threads until MainController.shouldShowPrivacyPolicy() returns true,
 * while main-thread calls proceed directly. The single instance is built in the static
 * initializer, and a failed build surfaces from getInstance as NoAspectBoundException.
 */
package com.oblatia.pregnancy.ui.main;

import android.os.Looper;

import java.io.InterruptedIOException;

import com.oblatia.pregnancy.controller.MainController;
import com.oblatia.sdk.core.LogUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class AspectJAndroidQ {
    private static final String TAG = "AspectJAndroidQ";

    public static AspectJAndroidQ instance = null;

    /**
     * Holds whatever createInstance threw, so getInstance can attach it as the cause instead of
     * failing with no reason.
     */
    private static Throwable initError;

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    public static AspectJAndroidQ getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.oblatia.pregnancy.ui.main.AspectJAndroidQ", initError);
        }
        return instance;
    }

    public static Object invokeAround(AspectJAndroidQ aspect, ProceedingJoinPoint jp) {
        return aspect.waitPrivacyAndProceed(jp);
    }

    public static boolean isBound() {
        return instance != null;
    }

    private static void createInstance() {
        instance = new AspectJAndroidQ();
    }

    @Around("call(* android.telephony.TelephonyManager.getDeviceId(..))")
    public Object aroundGetDeviceId(ProceedingJoinPoint pjp) throws Throwable {
        Object result = null;
        try {
            result = pjp.proceed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Around("call(* okhttp3.Call.execute(..))")
    public Object aroundCallExecute(ProceedingJoinPoint pjp) throws Throwable {
        return invokeAround(this, pjp);
    }

    @Around("call(* okhttp3.OkHttpClient.newCall(..))")
    public Object aroundNewCall(ProceedingJoinPoint pjp) throws Throwable {
        return invokeAround(this, pjp);
    }

    /**
     * Rethrows whatever the wrapped call throws. The main thread never waits here.
     */
    private Object waitPrivacyAndProceed(ProceedingJoinPoint pjp) {
        Object result = null;
        try {
            // Off the main thread, hold the call until the privacy agreement has been accepted
            if (!MainController.shouldShowPrivacyPolicy() && Thread.currentThread() != Looper.getMainLooper().getThread()) {
                LogUtils.log(TAG, "尚未同意隐私协议，所以不进行请求execute");
                // Polls every 50 ms with no timeout, so the background thread stays here until
                // shouldShowPrivacyPolicy() returns true or the thread is interrupted.
                do {
                    Thread.sleep(50);
                } while (!MainController.shouldShowPrivacyPolicy());
                LogUtils.log(TAG, "已同意隐私协议，可请求execute");
            }
            result = pjp.proceed();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, then raises the interruption as an
            // InterruptedIOException with the original as its cause, an IOException type that
            // callers of execute already handle.
            Thread.currentThread().interrupt();
            InterruptedIOException ioe = new InterruptedIOException();
            ioe.initCause(e);
            throw AspectJAndroidQ.<RuntimeException>sneakyThrow(ioe);
        } catch (Exception e) {
            throw AspectJAndroidQ.<RuntimeException>sneakyThrow(e);
        } catch (Throwable e) {
            throw AspectJAndroidQ.<RuntimeException>sneakyThrow(e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
