/*
 * Lets script code dispatch app URIs through QuavolixDilutions and get the handler's reply back as
 * a promise. Both entry points first require a VelmefenReactActivity and the ReactView whose hash
 * matches mHashCode. Then, in one UI-thread task, they register a Callback2 with
 * OblaTiaJSBridgeUtil under mHashCode and only afterwards call handleUri, with the activity in
 * otherParams. The callback turns a String reply into a React array or map. runStringURI passes
 * the URI unchanged, while runURI builds it from path, action and the JSON of actionArgs.
 */
package com.quavolix.android.react.module;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.json.ReactJson;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

/**
 * React Native module that lets script code run app URIs through QuavolixDilutions and receive the
 * handler's JSON reply through a promise.
 */
@ReactModule(name = AMYURIParserModule.REACT_CLASS)
public class AMYURIParserModule extends BaseVelmefenReactModule {
    /**
     * Serves as the module name reported to React and as the log tag in runStringURI.
     */
    protected static final String REACT_CLASS = "AMYURIParserModule";

    /**
     * hashCode selects which ReactView this module serves and is also the key its bridge callbacks
     * are registered under.
     */
    public AMYURIParserModule(int hashCode, ReactApplicationContext reactContext) {
        super(hashCode, reactContext);
    }

    @Override
    public String getName() {
        return AMYURIParserModule.REACT_CLASS;
    }

    /**
     * 执行Android 指令
     */
    @ReactMethod
    public void runStringURI(final String uri, final Promise promise) {
        LogUtils.log(AMYURIParserModule.REACT_CLASS, "runAction");
        // Rejects at once, with no error object, when there is no current VelmefenReactActivity or
        // no view matching mHashCode.
        if (getVelmefenActivity() == null || getReactView() == null) {
            promiseFail(promise);
            return;
        }
        uiThread(new Runnable() {
            @Override
            public void run() {
                // A null reply is ignored, and the promise stays untouched.
                Callback2 callback2 = new Callback2() {
                    @Override
                    public void call(Object o) {
                        if (o != null) {
                            try {
                                // The reply is cast to String, so a non-String reply throws
                                // ClassCastException, which the catch turns into a rejection. For
                                // example, "[1,2]" goes through parseArray and convertArray, while
                                // "{\"a\":1}" goes through parseObject and convertObject.
                                if (((String) o).startsWith("[")) {
                                    promiseSuccess(promise, ReactJson.convertArray(JSON.parseArray(((String) o))));
                                } else {
                                    promiseSuccess(promise, ReactJson.convertObject(JSON.parseObject(((String) o))));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                promiseFail(promise, e);
                            }
                        }
                    }
                };
                try {
                    // Registration comes before handleUri in the same task, so the callback is
                    // already in place while the URI is handled.
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(mHashCode, callback2);
                    HashMap<String, Object> otherParams = new HashMap<>();
                    otherParams.put("activity", getVelmefenActivity());
                    // Errors from handleUri are printed and reject the promise when
                    // dispatch fails.
                    QuavolixDilutions.getInstance().handleUri(uri, (HashMap) null, otherParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    promiseFail(promise, e);
                }
            }
        });
    }

    /**
     * Same flow as runStringURI, except that the URI is assembled here instead of being passed in.
     */
    @ReactMethod
    public void runURI(final String path, String action, ReadableMap actionArgs, ReadableMap commonArgs, final Promise promise) {
        LogUtils.log("AMYURIPARSER", "runAction");
        if (getVelmefenActivity() == null || getReactView() == null) {
            promiseFail(promise);
            return;
        }
        // 去掉开头的 "/"
        final String newAction = StringUtils.startsWith(action, "/") ? action.substring(1, action.length()) : action;
        HashMap<String, Object> parames = null;
        if (actionArgs != null) {
            // Converts the bridge map into a plain HashMap so that fastjson can serialize it.
            parames = ((ReadableNativeMap) actionArgs).toHashMap();
        }
        // With no actionArgs, the argument becomes an empty map, which fastjson writes as "{}".
        final String arg = JSON.toJSONString(parames == null ? new HashMap() : parames);
        uiThread(new Runnable() {
            @Override
            public void run() {
                Callback2 callback2 = new Callback2() {
                    @Override
                    public void call(Object o) {
                        if (o != null) {
                            try {
                                if (((String) o).startsWith("[")) {
                                    promiseSuccess(promise, ReactJson.convertArray(JSON.parseArray(((String) o))));
                                } else {
                                    promiseSuccess(promise, ReactJson.convertObject(JSON.parseObject(((String) o))));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                promiseFail(promise, e);
                            }
                        }
                    }
                };
                try {
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(mHashCode, callback2);
                    HashMap<String, Object> otherParams = new HashMap<>();
                    otherParams.put("activity", getVelmefenActivity());
                    // The builder's string is run through Uri.parse and back through toString
                    // before it is dispatched.
                    QuavolixDilutions.getInstance().handleUri(Uri.parse(DilutionsUriBuilder.build(path, newAction, arg)).toString(), (HashMap) null, otherParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    promiseFail(promise, e);
                }
            }
        });
    }

}
