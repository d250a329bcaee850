/*
 * Bridges JavaScript calls from React Native screens to native services; most methods take a
 * viewId that inherited helpers resolve to the hosting ReactView or VelmefenReactActivity. UI
 * changes are posted through uiThread, and HTTP requests run in a submitted network task that
 * settles a Promise. runAction and runStringURI register a callback under the viewId, then
 * dispatch a URI through QuavolixDilutions; the callback turns the returned JSON into the promise
 * result. Other methods forward analytics events, keep strings in per-key file caches under the
 * app's files directory, and delegate to sensor modules created on first use.
 */
package com.quavolix.android.react.module;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.MeetyouReactBridge;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.json.ReactJson;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.quavolix.android.react.sensors.AccelerometerSensorModule;
import com.quavolix.android.react.sensors.GyroSensorModule;
import com.quavolix.android.react.ui.VelmefenReactActivity;
import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.quavolix.android.react.view.ReactView;
import com.quavolix.cache.AbstractQuavolixCache;
import com.quavolix.cache.QuavolixFileCache;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.cache.QuavolixCacheLoader;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@ReactModule(name = "VelmefenReactNativeModule")
public class VelmefenReactNativeModule extends BaseVelmefenReactNativeModule {

    private static final String REQUEST_BODY_KEY_RESULT = "result";
    private static final String REQUEST_BODY_KEY_CODE = "code";
    private static final String REQUEST_BODY_KEY_STRING = "string";

    /**
     * Log tag for every LogUtils call in this module; it matches the module name.
     */
    private static final String TAG = "VelmefenReactNativeModule";

    /**
     * Created once per module instance in the constructor and shared by every request: it supplies
     * the base HTTP protocol, builds per-request protocols, executes requests, formats their
     * results and holds the error codes used for rejections.
     */
    private VelmefenReactManager mVelmefenReactManager;

    /**
     * Null until the first accelerometer method runs; each of the five accelerometer methods
     * performs the same null check, so whichever is called first creates the module and later
     * calls reuse it.
     */
    private AccelerometerSensorModule mAccelerometerSensorModule;
    /**
     * Created lazily in the same way as the accelerometer module, by whichever gyroscope method
     * runs first.
     */
    private GyroSensorModule mGyroSensorModule;

    public VelmefenReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The manager is built from the application held by ReactLoader rather than from
        // reactContext, so it works with the application-level Context.
        mVelmefenReactManager = new VelmefenReactManager(ReactLoader.getInstance().getApplication());
    }

    @Override
    public String getName() {
        // React Native exposes the module to JavaScript under this string; it must stay equal to
        // the @ReactModule name above.
        return "VelmefenReactNativeModule";
    }

    /**
     * 渲染完成
     *
     * @param viewId
     */
    @ReactMethod
    public void onRenderFinish(final String viewId) {
        LogUtils.log(TAG, "onRenderFinish");
        // Both lookups happen inside the runnable, so they reflect the state when the UI thread
        // runs it; if either the view or the activity is gone by then, the notification is
        // dropped.
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getReactView(viewId) != null && getVelmefenActivity(viewId) != null) {
                    // The view and the activity are both null-checked. The activity name is read
                    // from the same view id.
                    getReactView(viewId).onRenderFinish(getVelmefenActivity(viewId).getClass().getName());
                }
            }
        });
    }

    @ReactMethod
    public void onRenderStart(final String viewId) {
        LogUtils.log(TAG, "onRenderStart");
        // Mirrors onRenderFinish: the hosting activity's fully qualified class name is passed to
        // the view, and nothing happens unless both the view and the activity are found for
        // viewId.
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getReactView(viewId) != null && getVelmefenActivity(viewId) != null) {
                    getReactView(viewId).onRenderStart(getVelmefenActivity(viewId).getClass().getName());
                }
            }
        });
    }

    /**
     * 设置页面标题
     *
     * @param viewId
     */
    @ReactMethod
    public void setTitle(final String viewId, final String title) {
        LogUtils.log(TAG, "setTitle");
        uiThread(new Runnable() {
            @Override
            public void run() {
                // A viewId with no live activity makes the call a silent no-op; JavaScript gets no
                // signal either way since the method takes no promise.
                if (getVelmefenActivity(viewId) != null) {
                    getVelmefenActivity(viewId).setTitleBarTitle(title);
                }
            }
        });
    }


    @ReactMethod
    public void request(final String viewId, final String url, final String method, final ReadableMap headers, final ReadableMap params,
                        final Promise promise) {
        LogUtils.log(TAG, "request");
        // The task name appends the current time in milliseconds to rn_request_, so calls made in
        // different milliseconds get distinct names.
        submitNetworkTask(StringUtils.concat("rn_request_", System.currentTimeMillis()), new HttpRunnable() {

            @Override
            public void run() {
                LogUtils.log(TAG, "request is in run()");
                // Relative URLs are resolved against the app host here; realUrl is also what the
                // domain and /v2/ checks below inspect.
                String realUrl = AppHost.getRealUrl(url);
                // The JavaScript method string becomes the integer request type used both for
                // building the protocol and for executing the request.
                int requestType = QuavolixReactUtils.getRequestMethod(method);
                Map<String, String> headerMap = QuavolixReactUtils.toHeaderMap(headers);
                Map<String, Object> paramsMap = QuavolixReactUtils.toParamMap(params);
                LogUtils.log(TAG, "request is in convertend()");

                // Scans the headers for a content-type key, compared case-insensitively, replacing
                // null values with empty strings along the way. The loop breaks at the first
                // content-type match, so only entries visited before it are normalised; replacing
                // the value of an existing key does not change the key set, so the iteration stays
                // valid.
                String contentType = null;
                if (headerMap != null && headerMap.size() > 0) {
                    for (String key : headerMap.keySet()) {
                        if (headerMap.get(key) == null) {
                            headerMap.put(key, "");
                        }

                        if (StringUtils.equalsIgnoreCase(key, "content-type")) {
                            contentType = headerMap.get(key);
                            break;
                        }
                    }
                }
                RequestParams requestParams = null;
                // A content type containing form, for example application/x-www-form-urlencoded or
                // multipart/form-data, sends the parameters as string params; other content types
                // send them as JSON. An empty or missing parameter map leaves requestParams null
                // in both branches.
                if (StringUtils.contains(contentType, "form")) {
                    if (paramsMap != null && paramsMap.size() > 0) {
                        requestParams = new StringRequestParams(paramsMap);
                    }
                } else {
                    if (paramsMap != null && paramsMap.size() > 0) {
                        requestParams = new JsonRequestParams(paramsMap);
                    }
                }
                // From here on headerMap is non-null and holds at least the rn_request marker, so
                // the size check below always passes and the marker always reaches the protocol
                // headers.
                if (headerMap == null) {
                    headerMap = new HashMap<>();
                }
                headerMap.put("rn_request", "true");
                LogUtils.log(TAG, "put map is in end()");
                // Starts from a clone of the manager's protocol and merges this request's headers,
                // including any content-type value, into the clone's generated header map.
                VelmefenProtocol protocol = ((VelmefenProtocol) mVelmefenReactManager.getHttpBizProtocol()).clone();
                if (headerMap != null && headerMap.size() > 0) {
                    protocol.generate().putAll(headerMap);
                }

                // Wrapping happens after the headers are merged, so the wrapped params see the
                // final protocol; requestParams may still be null here when there were no
                // parameters.
                requestParams = CompatParams.wrap(requestParams, protocol);

                HttpBizProtocol httpBizProtocol = mVelmefenReactManager.buildProtocol(requestParams, protocol, requestType);
                try {
                    LogUtils.log(TAG, "request is in requestwithoutparse()");

                    // The request is made inside this task's run method and returns the raw
                    // HttpResult; success and failure are decided only from that result below.
                    HttpResult result = mVelmefenReactManager.requestWithoutParse(getHttpHelper(),
                            realUrl, requestType, httpBizProtocol, requestParams);
                    LogUtils.log(TAG, "request is in end requestwithoutparse()");

                    // Successful responses are shaped two ways: a URL on a recognised Quavolix
                    // domain whose URL contains /v2/ is reformatted by formatV2Result, while any
                    // other URL, such as a third-party host, gets the generic WritableNativeMap
                    // conversion.
                    if (result != null && result.isSuccess()) {
                        LogUtils.log(TAG, "domain start");
                        boolean isQuavolixDomain = DomainManager.getInstance().isQuavolixDomain(realUrl);
                        LogUtils.log(TAG, "domain end");
                        //返回的数据是meetyou的api
                        if (isQuavolixDomain && realUrl.contains("/v2/")) {
                            LogUtils.log(TAG, "request is in end isQuavolixDomain");

                            promise.resolve(mVelmefenReactManager.formatV2Result(result));
                            LogUtils.log(TAG, "request is in end formatV2Result()");

                        } else {
                            LogUtils.log(TAG, "WritableNativeMap transform is start");

                            WritableNativeMap nativeMap = VelmefenReactManager.toWritableMap(result);
                            LogUtils.log(TAG, "WritableNativeMap transform is end");

                            promise.resolve(nativeMap);
                        }
                    } else {
                        // Failure rejects with the HTTP status code as the error code, so a 404
                        // response rejects with code 404 as a string; a null result uses the
                        // manager's errorCodeNoResult instead.
                        if (result != null) {
                            promise.reject(String.valueOf(result.getStatusCode()), "网络请求错误", null);
                        } else {
                            promise.reject(mVelmefenReactManager.errorCodeNoResult, "网络请求错误", null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(mVelmefenReactManager.errorCodeException, e.getMessage(), e);
                }
                LogUtils.log(TAG, "request is in end()");

            }
        });
    }

    @ReactMethod
    public void showToast(final String viewId, String msg) {
        // Unlike the title-bar methods, this is not posted through uiThread; the toast is shown on
        // whatever activity getCurrentActivity returns, and viewId is not used.
        LogUtils.log(TAG, "showToast");
        ToastUtils.show(getCurrentActivity(), msg);
    }

    @ReactMethod
    public void hasLogin(final String viewId, Promise promise) {
        // Resolves true only for a positive real user id; zero or a negative id resolves false.
        LogUtils.log(TAG, "hasLogin");
        promiseSuccess(promise, FrameworkDocker.getInstance().getRealUserId() > 0);
    }

    @ReactMethod
    public void runAction(String viewId, String action, ReadableMap maps, ReadableMap sp, Promise promise) {
        LogUtils.log(TAG, "runAction");
        // Only one leading slash is stripped, so /a/b becomes a/b while //a becomes /a.
        if (StringUtils.startsWith(action, "/")) {
            action = action.substring(1, action.length());
        }
        HashMap<String, Object> map = null;
        LogUtils.log(TAG, "tomap start");
        // The cast assumes the bridge passed a ReadableNativeMap; a null map becomes an empty
        // HashMap, which serialises to {}, so the built URI always carries a JSON parameter
        // string.
        if (maps != null) {
            map = ((ReadableNativeMap) maps).toHashMap();
        }
        LogUtils.log(TAG, "tomap end");
        if (map == null) {
            map = new HashMap<>();
        }
        String json = JSON.toJSONString(map);

        LogUtils.log(TAG, "end data");

        final String finalAction = action;
        final String finalJson = json;
        // Registration and dispatch run together on the UI thread, and the callback is registered
        // under viewId before the URI is handled, so it is in place before the handler runs.
        uiThread(new Runnable() {
            @Override
            public void run() {
                // The handler's reply is expected as a JSON string: text starting with [ becomes a
                // WritableArray, anything else is parsed as an object. A non-string reply fails
                // the cast and a malformed string fails parsing; both reject the promise. A null
                // reply is ignored and settles nothing.
                Callback2 callback = new Callback2() {
                    @Override
                    public void call(Object o) {
                        if (o != null) {
                            try {
                                if (((String) o).startsWith("[")) {
                                    JSONArray array = JSON.parseArray((String) o);
                                    promiseSuccess(promise, ReactJson.toWritableArray(array));

                                } else {
                                    JSONObject jsonObject = JSON.parseObject((String) o);
                                    promiseSuccess(promise, ReactJson.toWritableMap(jsonObject));
                                }
                            } catch (Exception c) {
                                c.printStackTrace();
                                promiseFail(promise, c);
                            }

                        }
                    }
                };
                try {
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(viewId, callback);
                    LogUtils.log(TAG, "start data");

                    // The ReactView is passed to the URI handler under the key view in the extras
                    // map; it is null when viewId has no view, and the dispatch still proceeds.
                    ReactView reactView = getReactView(viewId);
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("view", reactView);
                    // Builds a URI from the string oblatia, the stripped action and the JSON
                    // parameters, then parses and reserialises it before handing it to
                    // QuavolixDilutions; any exception here, from registration to dispatch,
                    // rejects the promise.
                    QuavolixDilutions.getInstance().handleUri(Uri.parse(DilutionsUriBuilder.build("oblatia", finalAction, finalJson))
                            .toString(), null, hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    promiseFail(promise, e);
                }
            }
        });
    }

    @ReactMethod
    public void runStringURI(final String viewId, String uri, final Promise promise) {
        LogUtils.log(TAG, "runStringURI");
        // Unlike runAction, the URI is dispatched exactly as JavaScript sent it, with no slash
        // stripping and no parameter serialisation; the callback handling and the view extra are
        // the same.
        final String finalAction = uri;
        uiThread(new Runnable() {
            @Override
            public void run() {
                Callback2 callback = new Callback2() {
                    @Override
                    public void call(Object o) {
                        if (o != null) {
                            try {
                                if (((String) o).startsWith("[")) {
                                    JSONArray array = JSON.parseArray((String) o);
                                    promiseSuccess(promise, ReactJson.toWritableArray(array));

                                } else {
                                    JSONObject jsonObject = JSON.parseObject((String) o);
                                    promiseSuccess(promise, ReactJson.toWritableMap(jsonObject));
                                }
                            } catch (Exception c) {
                                c.printStackTrace();
                                promiseFail(promise, c);
                            }

                        }
                    }
                };
                try {
                    OblaTiaJSBridgeUtil.getInstance().registerCallBack(viewId, callback);
                    ReactView reactView = getReactView(viewId);
                    Map<String, Object> hashMap = new HashMap<>();
                    hashMap.put("view", reactView);
                    QuavolixDilutions.getInstance().handleUri(finalAction, null, hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    promiseFail(promise, e);
                }
            }
        });
    }


    /**
     * 右侧button文案
     *
     * @param viewId
     * @param text
     */
    @ReactMethod
    public void setRightButtonText(final String viewId, final String text) {
        LogUtils.log(TAG, "setRightButtonText");
        // The activity is checked before posting and again inside the runnable, since it may be
        // gone by the time the UI thread runs the task; the outer check only avoids posting when
        // no activity exists.
        if (getVelmefenActivity(viewId) != null) {
            uiThread(new Runnable() {
                @Override
                public void run() {
                    if (getVelmefenActivity(viewId) != null) {
                        getVelmefenActivity(viewId).setRightBtnText(text);
                    }
                }
            });
        }
    }

    /**
     * 右侧button图片
     *
     * @param viewId
     * @param imageUrl
     */
    @ReactMethod
    public void setRightButtonImageUrl(final String viewId, final String imageUrl) {
        LogUtils.log(TAG, "setRightButtonImageUrl");
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The activity is looked up once and reused; any exception from setting the
                    // image is printed and swallowed, so JavaScript receives no error.
                    VelmefenReactActivity activity = getVelmefenActivity(viewId);
                    if (activity != null) {
                        activity.setRightBtnImageUrl(imageUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 右侧button可用
     *
     * @param viewId
     * @param enable
     */
    @ReactMethod
    public void setRightButtonEnable(final String viewId, final boolean enable) {
        LogUtils.log(TAG, "setRightBtnEnable");
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // As with the image setter, failures are only printed; enable is passed
                    // straight to setRightBtnTextEnable.
                    if (getVelmefenActivity(viewId) != null) {
                        getVelmefenActivity(viewId).setRightBtnTextEnable(enable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    public void setRightButtonOnClickListener(final String viewId, final String onClickListener) {
        LogUtils.log(TAG, "setRightBtn");
        // onClickListener is a string handed to the activity as is; the double activity check
        // follows the same pattern as setRightButtonText.
        if (getVelmefenActivity(viewId) != null) {
            uiThread(new Runnable() {
                @Override
                public void run() {
                    if (getVelmefenActivity(viewId) != null) {
                        getVelmefenActivity(viewId).setRightBtnOnClickListener(onClickListener);
                    }
                }
            });
        }
    }

    /**
     * 设置右侧按钮的字体颜色
     *
     * @param viewId 页面id
     * @param color  颜色
     */
    @ReactMethod
    public void setRightButtonTextColor(final String viewId, final int color) {
        LogUtils.log(TAG, "setRightButtonTextColor");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity(viewId) != null) {
                    int realColor = color;
                    // When the bridge has a listener, it may replace the color: getInt is called
                    // with the key color, passing the JavaScript value as the default argument.
                    if (MeetyouReactBridge.getBridge().getListener() != null) {
                        realColor = MeetyouReactBridge.getBridge().getListener().getInt("color", realColor);
                    }
                    getVelmefenActivity(viewId).setRightBtnTextColor(realColor);
                }
            }
        });
    }

    /**
     * 从RN侧重新唤起Layout
     */
    @ReactMethod
    public void requestLayout(final String viewId) {
        uiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reaches the inner React root view's context and asks its UIManagerModule to
                    // resetView; if no view exists for viewId the chain throws
                    // NullPointerException, which the catch prints, leaving the layout untouched.
                    Assertions.assertNotNull(getReactView(viewId).getReactView().getReactContext())
                            .getNativeModule(UIManagerModule.class).resetView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /********************统计接口start******************/
    @ReactMethod
    public void onUmengEvent(String viewId, String value, ReadableMap hashMap) {
        // The readable map is converted by toEventMap before reporting; viewId is not used by any
        // of the analytics methods.
        AnalysisClickAgent.onEvent(getContext(), value, VelmefenReactManager.toEventMap(hashMap));
    }

    @ReactMethod
    public void onGaEvent(String viewId, String value, ReadableMap hashMap) {
        HashMap<String, Object> properties = null;
        // A null map reports the event with null properties; otherwise the map is cast to
        // ReadableNativeMap and converted to a HashMap first.
        if (hashMap == null) {
            GaController.getInstance(getContext()).reportEvent(value, properties);
        } else {
            properties = ((ReadableNativeMap) hashMap).toHashMap();
            GaController.getInstance(getContext()).reportEvent(value, properties);
        }
    }

    @ReactMethod
    public void onMultiUmengEvent(String viewId, ReadableArray readableArray) {
        try {
            // Expects an array of entries shaped [eventName] or [eventName, properties], for
            // example [[a], [b, {k: 1}]]. Entries are sent in order; an exception on any entry
            // ends the loop, events already sent stay sent, and the error is only printed.
            for (int i = 0; i < readableArray.size(); i++) {
                ReadableArray readableArray1 = readableArray.getArray(i);
                String value = readableArray1.getString(0);
                ReadableMap hashMap = null;
                if (readableArray1.size() > 1) {
                    hashMap = readableArray1.getMap(1);
                }
                AnalysisClickAgent.onEvent(getContext(), value, VelmefenReactManager.toEventMap(hashMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void onMultiGaEvent(String viewId, ReadableArray readableArray) {
        try {
            // Same entry shape as onMultiUmengEvent; an entry without a second element reports
            // null properties, and the first failing entry stops the remaining ones.
            for (int i = 0; i < readableArray.size(); i++) {
                ReadableArray readableArray1 = readableArray.getArray(i);
                String value = readableArray1.getString(0);
                HashMap<String, Object> properties;
                ReadableMap hashMap = null;
                if (readableArray1.size() > 1) {
                    hashMap = readableArray1.getMap(1);
                }
                if (hashMap == null) {
                    GaController.getInstance(getContext()).reportEvent(value, null);
                } else {
                    properties = ((ReadableNativeMap) hashMap).toHashMap();
                    GaController.getInstance(getContext()).reportEvent(value, properties);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************统计接口end******************/


    /******************加载状态接口start******************/

    /**
     * 设置加载状态
     *
     * @param viewId
     * @param state
     */
    @ReactMethod
    public void setLoadingState(final String viewId, final int state) {
        LogUtils.log(TAG, "setLoadingState");
        uiThread(new Runnable() {
            @Override
            public void run() {
                ReactView reactView = getReactView(viewId);
                if (reactView != null) {
                    // Maps the JavaScript states 0 to 5 onto the view's internal status codes, and
                    // getLoadingState applies the inverse table. Any other state falls to the same
                    // code as 4, so for example state 9 is later read back as 4.
                    switch (state) {
                        case 0: {
                            reactView.setLoadingStatus(0);
                            break;
                        }
                        case 1: {
                            reactView.setLoadingStatus(30300001);
                            break;
                        }
                        case 2: {
                            reactView.setLoadingStatus(111101);
                            break;
                        }
                        case 3: {
                            reactView.setLoadingStatus(50500001);
                            break;
                        }
                        case 4: {
                            reactView.setLoadingStatus(20200001);
                            break;
                        }
                        case 5: {
                            reactView.setLoadingStatus(40400001);
                            break;
                        }
                        default: {
                            reactView.setLoadingStatus(20200001);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取加载状态
     *
     * @param viewId
     * @param promise
     */
    @ReactMethod
    public void getLoadingState(final String viewId, Promise promise) {
        LogUtils.log(TAG, "getLoadingState");
        ReactView reactView = getReactView(viewId);
        if (reactView != null) {
            int code = 0;
            // Inverse of the setLoadingState table: status 30300001 reads back as 1, and a status
            // outside the table resolves -1. The code is wrapped by buildResult with 200 and an
            // empty string before resolving.
            switch (reactView.getLoadingStatus()) {
                case 0: {
                    code = 0;
                    break;
                }
                case 30300001: {
                    code = 1;
                    break;
                }
                case 111101: {
                    code = 2;
                    break;
                }
                case 50500001: {
                    code = 3;
                    break;
                }
                case 20200001: {
                    code = 4;
                    break;
                }
                case 40400001: {
                    code = 5;
                    break;
                }
                default: {
                    code = -1;
                    break;
                }
            }
            promise.resolve(VelmefenReactManager.buildResult(200, "", code));
        } else {
            // A missing view rejects instead of resolving, so JavaScript can tell it apart from a
            // -1 status.
            promiseFail(promise, new IllegalStateException("React view not found: " + viewId));
        }
    }


    /******************加载状态接口end******************/


    /******************缓存接口start********************/
    private AbstractQuavolixCache getCache(String cacheName, String key) {
        // Each key gets its own cache, loaded from the category directory under the name _
        // followed by the encoded key; callers then read or write the raw key inside that cache.
        return QuavolixCacheLoader.getInstance().loadCache(getCacheDir(cacheName),
                "_" + QuavolixReactUtils.encodeKey(key), false);
    }

    private String getCachePre(String cacheName) {
        // clearCache matches loaded cache names against this prefix, the category directory
        // followed by an underscore.
        return getCacheDir(cacheName) + "_";
    }

    private String getCache(String cacheName) {
        // Same as getCacheDir; clearCache uses it for the directory it deletes.
        return getCacheDir(cacheName);
    }

    private String getCacheDir(String cacheName) {
        // Category paths are resolved under the app's private files directory.
        File base = ReactLoader.getInstance().getApplication().getFilesDir();
        String path = base.getAbsolutePath() + File.separator + cacheName;
        // The canonical path must lie strictly inside the files directory: a category such as
        // ../other resolves outside it and a category of . resolves to the directory itself, and
        // both throw IllegalArgumentException, as does any IOException while resolving. A nested
        // category such as a/b passes.
        try {
            String basePath = base.getCanonicalPath();
            String canonicalPath = new File(path).getCanonicalPath();
            if (!canonicalPath.startsWith(basePath + File.separator)) {
                throw new IllegalArgumentException("Invalid cache category: " + cacheName);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid cache category: " + cacheName, e);
        }
        // The non-canonical path is returned, so cache names and prefixes are built from the base
        // path plus the category as given.
        return path;
    }

    /**
     * 清空指定分类的所有缓存
     *
     * @param viewId
     * @param category
     * @param promise
     */
    @ReactMethod
    public void clearCache(String viewId, String category, Promise promise) {
        // Deletes every loaded cache whose name starts with the category prefix, then removes the
        // category directory; the promise resolves only after both steps, and an invalid category
        // rejects through the exception from getCacheDir.
        try {
            HashMap<String, QuavolixFileCache> caches = QuavolixCacheLoader.getInstance().getAllCaches();
            for (String name : caches.keySet()) {
                if (name.startsWith(getCachePre(category))) {
                    caches.get(name).delete();
                }
            }
            FileUtils.deleteDir(getCache(category));
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 获取缓存
     *
     * @param viewId
     * @param category
     * @param key
     * @param defaultValue
     * @param promise
     */
    @ReactMethod
    public void getCacheItem(String viewId, String category, String key, String defaultValue, Promise promise) {
        try {
            // The key both selects the per-key cache and names the entry inside it; defaultValue
            // is passed as the fallback for getString.
            promiseSuccess(promise, getCache(category, key).getString(key, defaultValue));
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 设置缓存
     *
     * @param viewId
     * @param category
     * @param key
     * @param value
     * @param promise
     */
    @ReactMethod
    public void setCacheItem(String viewId, String category, String key, String value, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(category, key);
            // save runs after each put, so the value is persisted before the promise resolves.
            cache.put(key, value);
            cache.save();
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 移除指定缓存
     *
     * @param viewId
     * @param category
     * @param key
     * @param promise
     */
    @ReactMethod
    public void removeCacheItem(String viewId, String category, String key, Promise promise) {
        try {
            AbstractQuavolixCache cache = getCache(category, key);
            // Removal is persisted immediately by save, as in setCacheItem.
            cache.remove(key);
            cache.save();
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 批量移除缓存
     *
     * @param viewId
     * @param category
     * @param keys
     * @param promise
     */
    @ReactMethod
    public void multiCacheRemove(String viewId, String category, final ReadableArray keys, Promise promise) {
        try {
            // Each key is removed and saved separately; if one key fails, earlier removals stay
            // persisted and the promise rejects.
            for (int i = 0; i < keys.size(); ++i) {
                String key = keys.getString(i);
                AbstractQuavolixCache cache = getCache(category, key);
                cache.remove(key);
                cache.save();
            }
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 批量设置缓存
     *
     * @param viewId
     * @param category
     * @param kvs
     * @param promise
     */
    @ReactMethod
    public void multiCacheSet(String viewId, String category, final ReadableArray kvs, Promise promise) {
        try {
            // Expects pairs of strings shaped [key, value], for example [[a, 1], [b, 2]]; each
            // pair is written and saved on its own, so a failure partway keeps the pairs already
            // saved and rejects.
            for (int i = 0; i < kvs.size(); ++i) {
                ReadableArray kv = kvs.getArray(i);
                String key = kv.getString(0);
                String value = kv.getString(1);
                AbstractQuavolixCache cache = getCache(category, key);
                cache.put(key, value);
                cache.save();
            }
            promiseSuccess(promise);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /**
     * 批量获取缓存
     *
     * @param viewId
     * @param category
     * @param keys
     * @param promise
     */
    @ReactMethod
    public void multiCacheGet(String viewId, String category, final ReadableArray keys, Promise promise) {
        try {
            // Resolves an array of [key, value] pairs in request order; a missing key yields null
            // as its value, so keys [a, b] with only a stored give [[a, its value], [b, null]].
            WritableNativeArray nativeArray = new WritableNativeArray();
            for (int i = 0; i < keys.size(); ++i) {
                String key = keys.getString(i);
                String value = getCache(category, key).getString(key, null);
                WritableNativeArray nativeArray2 = new WritableNativeArray();
                nativeArray2.pushString(key);
                if (value == null) {
                    nativeArray2.pushNull();
                } else {
                    nativeArray2.pushString(value);
                }
                nativeArray.pushArray(nativeArray2);
            }
            promiseSuccess(promise, nativeArray);
        } catch (Exception e) {
            promiseFail(promise, e);
        }
    }

    /******************缓存接口end********************/


    @ReactMethod
    public void interceptBackPress(final String viewId, boolean enable) {
        // Called directly rather than through uiThread; nothing happens when no activity exists
        // for viewId.
        if (getVelmefenActivity(viewId) != null) {
            getVelmefenActivity(viewId).interceptNativeBack(enable);
        }
    }


    /****************************加速计 start******************************/

    @ReactMethod
    public void setAccelerometerUpdateInterval(final String viewId, int interval, final Promise promise) {
        // Creates the accelerometer module on first use; the interval and promise are passed
        // through unchanged and the sub-module settles the promise.
        if (mAccelerometerSensorModule == null) {
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());
        }
        mAccelerometerSensorModule.setAccelerometerUpdateInterval(interval, promise);
    }

    @ReactMethod
    public void getAccelerometerUpdateInterval(final String viewId, final Promise promise) {
        // The sub-module answers through the promise.
        if (mAccelerometerSensorModule == null) {
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());
        }
        mAccelerometerSensorModule.getAccelerometerUpdateInterval(promise);
    }

    @ReactMethod
    public void stopAccelerometerUpdates(final String viewId) {
        // Stopping before any start still creates the sub-module before calling stop.
        if (mAccelerometerSensorModule == null) {
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());
        }
        mAccelerometerSensorModule.stopAccelerometerUpdates();
    }

    @ReactMethod
    public void isAccelerometerRunning(final String viewId, final Promise promise) {
        // Running state is reported by the sub-module through the promise.
        if (mAccelerometerSensorModule == null) {
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());
        }
        mAccelerometerSensorModule.isRunning(promise);
    }

    @ReactMethod
    public void startAccelerometerUpdates(final String viewId, final Promise promise) {
        // Start, stop and interval calls all act on the same lazily created instance held in
        // mAccelerometerSensorModule.
        if (mAccelerometerSensorModule == null) {
            mAccelerometerSensorModule = new AccelerometerSensorModule(getReactApplicationContext());
        }
        mAccelerometerSensorModule.startAccelerometerUpdates(promise);
    }

    /****************************加速计 end******************************/


    /****************************陀螺仪 start******************************/

    @ReactMethod
    public void setGyroUpdateInterval(final String viewId, int interval, final Promise promise) {
        // Gyroscope methods follow the accelerometer pattern: the sub-module is created on first
        // use and receives the interval and promise unchanged.
        if (mGyroSensorModule == null) {
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());
        }
        mGyroSensorModule.setGyroUpdateInterval(interval, promise);
    }

    @ReactMethod
    public void getGyroUpdateInterval(final String viewId, final Promise promise) {
        // Reads through the same lazily created gyroscope instance.
        if (mGyroSensorModule == null) {
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());
        }
        mGyroSensorModule.getGyroUpdateInterval(promise);
    }

    @ReactMethod
    public void stopGyroUpdates(final String viewId) {
        // As with the accelerometer, stopping first still creates the sub-module.
        if (mGyroSensorModule == null) {
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());
        }
        mGyroSensorModule.stopGyroUpdates();
    }

    @ReactMethod
    public void isGyroRunning(final String viewId, final Promise promise) {
        // Running state comes from the shared gyroscope instance through the promise.
        if (mGyroSensorModule == null) {
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());
        }
        mGyroSensorModule.isRunning(promise);
    }

    @ReactMethod
    public void startGyroUpdates(final String viewId, final Promise promise) {
        // Starting uses the same instance that later stop and interval calls act on.
        if (mGyroSensorModule == null) {
            mGyroSensorModule = new GyroSensorModule(getReactApplicationContext());
        }
        mGyroSensorModule.startGyroUpdates(promise);
    }


    /****************************陀螺仪 end******************************/


}
