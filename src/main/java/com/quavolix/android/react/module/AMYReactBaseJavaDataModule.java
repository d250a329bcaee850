/*
 * Base class for bridge modules that answer JavaScript through a Promise, wrapping every outcome
 * in a result object built by VelmefenReactManager. Each helper logs under REACT_DATA_MODULE, does
 * nothing more when the promise is null, and otherwise resolves it. Failures are resolved too,
 * with buildFailResult, so the JavaScript side tells success from failure by the payload rather
 * than by a rejection.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.oblatia.sdk.core.LogUtils;

/**
 * 用于数据接口的react module
 */
public abstract class AMYReactBaseJavaDataModule extends ReactContextBaseJavaModule {
    private final static String TAG = "REACT_DATA_MODULE";

    public AMYReactBaseJavaDataModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    protected void promiseSuccess(Promise promise) {
        LogUtils.debug(TAG, "promiseSuccess");
        // A null promise means the caller expects no answer, so the result object is never built.
        if (promise != null) {
            promise.resolve(VelmefenReactManager.buildSuccessResult());
        }
    }

    protected void promiseFail(Promise promise) {
        LogUtils.debug(TAG, "promiseFail");
        if (promise != null) {
            // Failure resolves the promise instead of rejecting it. buildFailResult gets null
            // because there is no throwable to report.
            promise.resolve(VelmefenReactManager.buildFailResult(null));
        }
    }

    protected void promiseFail(Promise promise, Throwable throwable) {
        LogUtils.debug(TAG, "promiseFail");
        if (promise != null) {
            // The throwable is handed to buildFailResult so the failure payload can describe the
            // cause. The promise is still resolved, not rejected.
            promise.resolve(VelmefenReactManager.buildFailResult(throwable));
        }
    }

    protected void promiseSuccess(Promise promise, String s) {
        LogUtils.debug(TAG, "promiseSuccess : " + s);
        if (promise != null) {
            promise.resolve(VelmefenReactManager.buildSuccessResult(s));
        }
    }

    protected void promiseSuccess(Promise promise, boolean success) {
        LogUtils.debug(TAG, "promiseSuccess : " + success);
        if (promise != null) {
            promise.resolve(VelmefenReactManager.buildSuccessResult(success));
        }
    }

    /**
     * The map is passed to buildSuccessResult, which wraps it inside the same success envelope
     * used by the other overloads.
     */
    protected void promiseSuccess(Promise promise, WritableNativeMap writableNativeMap) {
        LogUtils.debug(TAG, "promiseSuccess");
        if (promise != null) {
            promise.resolve(VelmefenReactManager.buildSuccessResult(writableNativeMap));
        }
    }

    protected void promiseSuccess(Promise promise, WritableNativeArray writableNativeArray) {
        LogUtils.debug(TAG, "promiseSuccess");
        if (promise != null) {
            promise.resolve(VelmefenReactManager.buildSuccessResult(writableNativeArray));
        }
    }

    /**
     * The number arrives as a double, the type JavaScript numbers take on the bridge, so integer
     * counts are widened before they are wrapped.
     */
    protected void promiseSuccess(Promise promise, double count) {
        LogUtils.debug(TAG, "promiseSuccess");
        if (promise != null) {
            promise.resolve(VelmefenReactManager.buildSuccessResult(count));
        }
    }
}
