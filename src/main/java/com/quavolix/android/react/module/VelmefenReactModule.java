/*
 * Exposes native Android features to React Native JavaScript under the module name TAG, through
 * @ReactMethod calls. Methods that touch the activity or the React view post their work through
 * uiThread and check again there that the object still exists. The two HTTP paths run differently:
 * request builds a task that submitNetworkTask runs, while executeHttpRequest sends the call
 * itself. Both hand results back through the caller's Promise. The one VelmefenReactManager made
 * in the constructor is shared by every call: it supplies the base protocol, the request
 * execution, the result formatting and the error codes used in rejections.
 */
package com.quavolix.android.react.module;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.json.ReactJson;
import com.quavolix.android.react.manager.VelmefenReactManager;
import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.quavolix.android.react.view.ReactView;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.utils.DilutionsUriBuilder;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.http.VelmefenProtocol;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供React于Lingan之间相互通信的类
 * <br>提供调用React Method的方法
 */
@ReactModule(name = VelmefenReactModule.TAG)
public class VelmefenReactModule extends BaseVelmefenReactModule {

    /**
     * Serves as both the name under which JavaScript reaches this module and the tag for every log
     * line here.
     */
    public static final String TAG = "OblatiaRNBridge";

    /**
     * Key in the params map whose String value becomes the whole body of a non-form request in
     * executeHttpRequest.
     */
    private static final String REQUEST_BODY_KEY_STRING = "string";
    /**
     * The next two keys name the fields of the map that executeHttpRequest resolves: the response
     * body under "result" and the HTTP code under "code".
     */
    private static final String REQUEST_BODY_KEY_RESULT = "result";
    private static final String REQUEST_BODY_KEY_CODE = "code";

    /**
     * Set once in the constructor and reused by every request, runAction and loading-state call,
     * including for their error codes.
     */
    private VelmefenReactManager mVelmefenReactManager;

    public VelmefenReactModule(int key, ReactApplicationContext reactContext) {
        super(key, reactContext);
        // The manager is built from the loader's Application rather than from reactContext.
        mVelmefenReactManager = new VelmefenReactManager(ReactLoader.getInstance().getApplication());
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Called from JavaScript when rendering ends. It reports the class name of the hosting
     * activity to the React view on the UI thread, and does nothing if no view is attached.
     */
    @ReactMethod
    public void onRenderFinish() {
        LogUtils.log(TAG, "onRenderFinish");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getReactView() != null) {
                    getReactView().onRenderFinished(getVelmefenActivity().getClass().getName());
                }
            }
        });
    }

    /**
     * Counterpart of onRenderFinish: it gives the same activity class name to onRenderStarted.
     */
    @ReactMethod
    public void onRenderStart() {
        LogUtils.log(TAG, "onRenderStart");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getReactView() != null) {
                    getReactView().onRenderStarted(getVelmefenActivity().getClass().getName());
                }
            }
        });
    }

    /**
     * Deprecated
     *
     * @param title
     */
    @Deprecated
    @ReactMethod
    public void setTitle(final String title) {
        // The title is applied on the UI thread only if the activity still exists when the
        // runnable runs.
        LogUtils.log(TAG, "setTitle");
        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    getVelmefenActivity().setTitleBarTitle(title);
                }
            }
        });
    }

    /**
     * Deprecated
     *
     * @param btnText
     * @param type
     * @param url
     */
    @Deprecated
    @ReactMethod
    public void setRightBtn(final String btnText, final String type, final String url) {
        LogUtils.log(TAG, "setRightBtn");
        // This early return skips posting at all when no activity exists. The check is repeated
        // inside the runnable because the activity can disappear before the UI thread runs it.
        if (getVelmefenActivity() == null) {
            return;
        }

        uiThread(new Runnable() {
            @Override
            public void run() {
                if (getVelmefenActivity() != null) {
                    getVelmefenActivity().setRightBtn(btnText, type, url);
                }
            }
        });
    }

    /**
     * 网络请求：请求头中的空值替换为空串，并标记为RN请求；
     * 根据请求头中的content-type选择表单或JSON方式提交参数
     *
     * @param url     请求地址
     * @param method  请求方式
     * @param headers 请求头
     * @param params  参数
     * @param promise 回调结果
     */
    @ReactMethod
    public void request(final String url, String method, ReadableMap headers, ReadableMap params, final Promise promise) {

        LogUtils.log(TAG, "request");
        // The arguments are copied into finals so that the anonymous task can capture them. The
        // task runs later, off this call.
        final String temp = url;
        final String meth = method;
        final ReadableMap header = headers;
        final ReadableMap katch = params;

        HttpRunnable paramsTask = new HttpRunnable() {
            @Override
            public void run() {
                LogUtils.log(TAG, "request is in run()");
                // Resolving happens inside the task, so a relative or host-alias URL from
                // JavaScript becomes a full address on the network thread.
                String _url = AppHost.resolveUrl(temp);

                int convertMethod = QuavolixReactUtils.parseMethod(meth);

                Map<String, String> convertHeader = QuavolixReactUtils.toStringHeaders(header);
                Map<String, Object> convertParams = QuavolixReactUtils.toParams(katch);

                LogUtils.log(TAG, "request is in convertend()");

                String contentType = null;
                RequestParams requestParams = null;
                // The scan replaces null header values with "" and stops at the first key equal to
                // "content-type". That value then picks the body format below.
                if (convertHeader != null && convertHeader.size() > 0) {
                    for (String key : convertHeader.keySet()) {

                        if (convertHeader.get(key) == null) {
                            convertHeader.put(key, "");
                        }
                        if (StringUtils.isEqual(key, "content-type")) {
                            contentType = convertHeader.get(key);
                            break;
                        }
                    }

                }
                // A content type containing "form", such as "application/x-www-form-urlencoded",
                // sends the params as string form parameters; any other value sends them as JSON.
                // An empty or null params map leaves requestParams null in either case.
                if (StringUtils.contains(contentType, "form")) {
                    if (convertParams != null && convertParams.size() > 0) {
                        requestParams = new StringRequestParams(convertParams);
                    }
                } else {
                    if (convertParams != null && convertParams.size() > 0) {
                        requestParams = new JsonRequestParams(convertParams);
                    }
                }
                // A null header map is replaced with an empty one so that the "rn_request" marker
                // header is always sent.
                if (convertHeader == null) {
                    convertHeader = new HashMap<>();
                }
                convertHeader.put("rn_request", "true");
                LogUtils.log(TAG, "put map is in end()");
                // The headers are added to a clone of the manager's protocol, not to the protocol
                // that the manager holds for other requests.
                VelmefenProtocol velmefenProtocol = ((VelmefenProtocol) mVelmefenReactManager.getHttpBizProtocol())
                        .clone();
                if (convertHeader != null && convertHeader.size() > 0) {
                    velmefenProtocol.generate().putAll(convertHeader);
                }

                // The parameters go through CompatParams with this per-request protocol before the
                // final protocol is built from them together with the method code.
                requestParams = CompatParams.compat(requestParams, velmefenProtocol);

                HttpBizProtocol headerNew = mVelmefenReactManager.createHttpBizProtocol(requestParams, velmefenProtocol, convertMethod);

                try {

                    LogUtils.log(TAG, "request is in requestwithoutparse()");

                    HttpResult httpResult = mVelmefenReactManager.requestWithoutParse(getHttpHelper(), _url, convertMethod, headerNew, requestParams);
                    LogUtils.log(TAG, "request is in end requestwithoutparse()");
                    // Outcomes: a success from a domain that DomainManager accepts, with a URL
                    // containing "/v2/", resolves with formatV2Result. Any other success resolves
                    // with the raw result as a map. A failed result rejects with its status code
                    // as the error code. A null result rejects with the manager's network error
                    // code.
                    if (httpResult != null && httpResult.isSuccess()) {
                        LogUtils.log(TAG, "domain start");
                        boolean isQuavolixDomain = DomainManager.getInstance().isQuavolixDomain(_url);
                        LogUtils.log(TAG, "domain end");
                        if (isQuavolixDomain && _url.contains("/v2/")) {
                            LogUtils.log(TAG, "request is in end isQuavolixDomain");
                            promise.resolve(mVelmefenReactManager.formatV2Result(httpResult));
                            LogUtils.log(TAG, "request is in end formatV2Result()");
                            //调用V2解析器
                        } else {
                            LogUtils.log(TAG, "WritableNativeMap transform is start");
                            WritableNativeMap map = VelmefenReactManager.toWritableMap(httpResult);
                            LogUtils.log(TAG, "WritableNativeMap transform is end");
                            promise.resolve(map);
                        }
                    } else if (httpResult != null) {
                        promise.reject(String.valueOf(httpResult.getStatusCode()), "网络请求错误", null);
                    } else {
                        promise.reject(mVelmefenReactManager.mNetworkErrorCode, "网络请求错误", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    promise.reject(mVelmefenReactManager.mExceptionCode, e.getMessage(), e);
                }
                LogUtils.log(TAG, "request is in end()");
            }
        };

        // Each task is named "rn_request_" plus the current time in milliseconds, for example
        // "rn_request_1700000000000".
        submitNetworkTask(
                StringUtils.concat("rn_request_", System.currentTimeMillis()),
                paramsTask);
    }

    @Deprecated
    @ReactMethod
    public void showToast(String message) {
        LogUtils.log(TAG, "showToast");
        // Uses the React context's current activity, not getVelmefenActivity, so it does not
        // depend on this module's own activity.
        ToastUtils.show(getCurrentActivity(), message);
    }

    @ReactMethod
    public void hasLogin(Promise promise) {
        LogUtils.log(TAG, "showToast");
        // Resolves true only when the real user id is positive; an id of 0 or less resolves false.
        boolean hasLogin = FrameworkDocker.getInstance().getRealUserId() > 0;
        promiseSuccess(promise, hasLogin);
    }

    /**
     * 按指定的请求方式发起一个请求，结果以code和result返回
     *
     * @param url     请求地址
     * @param method  请求方式
     * @param headers 请求头
     * @param params  参数
     * @param promise 回调结果
     */
    @ReactMethod
    public void executeHttpRequest(String url, String method, ReadableMap headers, ReadableMap params, Promise promise) {

        // Runs in full on the calling thread. Any exception from parsing, casting or executing
        // fails the promise through the catch below.
        try {

            URI uri = URI.create(AppHost.resolveUrl(url));

            String baseUrl = uri.getScheme() + "://" + uri.getHost()
                    + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
            String otherUrl = null;

            if (!StringUtils.isEmpty(uri.getPath())) {
                otherUrl = uri.getPath();
            }

            // With an empty path but a query, otherUrl becomes just "?" plus the query. With
            // neither, otherUrl stays null and is passed to path as null.
            if (!StringUtils.isEmpty(uri.getQuery())) {
                otherUrl = (otherUrl == null ? "" : otherUrl) + "?" + uri.getQuery();
            }
            // Only one leading slash is removed, so the path is relative to baseUrl.
            if (StringUtils.startsWith(otherUrl, "/")) {
                otherUrl = otherUrl.substring(1, otherUrl.length());
            }

            RequestBuilder builder = Mountain.create(baseUrl, null).newRequest()
                    .method(method).path((Object) otherUrl);

            // Headers are converted with toParams rather than toStringHeaders. Each non-null value
            // is therefore cast to String when added, and a non-String value throws and fails the
            // promise.
            Map<String, Object> convertHeader = QuavolixReactUtils.toParams(headers);

            Map<String, Object> convertParams = QuavolixReactUtils.toParams(params);

            String contentType = null;

            if (convertHeader != null && convertHeader.size() > 0) {
                for (Map.Entry<String, Object> entry : convertHeader.entrySet()) {
                    if (entry.getValue() == null) {
                        builder.header(entry.getKey(), "");
                    } else {
                        builder.header(entry.getKey(), ((String) entry.getValue()));
                    }
                    if (StringUtils.isEqual(entry.getKey(), "content-type")) {
                        contentType = (String) entry.getValue();
                    }
                }
            }

            // Each form parameter goes to the overload that matches its exact runtime class, so a
            // subclass or any type other than Integer, Long, Float, Boolean, String or Double does
            // not match. A null value is passed through as null.
            if (StringUtils.contains(contentType, "form")) {//组装成表单提交的方式
                if (convertParams != null && convertParams.size() > 0) {
                    for (Map.Entry<String, Object> entry : convertParams.entrySet()) {
                        Object o = entry.getValue();
                        if (o == null) {
                            builder.param(entry.getKey(), null);
                        } else if (o.getClass() == Integer.class) {
                            builder.param(entry.getKey(), (int) o);
                        } else if (o.getClass() == Long.class) {
                            builder.param(entry.getKey(), (long) o);
                        } else if (o.getClass() == Float.class) {
                            builder.param(entry.getKey(), (float) o);
                        } else if (o.getClass() == Boolean.class) {
                            builder.param(entry.getKey(), (boolean) o);
                        } else if (o.getClass() == String.class) {
                            builder.param(entry.getKey(), (String) o);
                        } else if (o.getClass() == Double.class) {
                            builder.param(entry.getKey(), (double) o);
                        } else {
                            LogUtils.log(TAG, "不识别的参数");
                            // An unrecognised parameter type fails the promise and returns without
                            // sending the request.
                            promiseFail(promise);
                            return;
                        }
                    }
                }
            } else {
                //组装参数为JSON体提交的方式
                if (convertParams != null && convertParams.size() > 0) {
                    // In the JSON branch only the "string" entry is used as the body; every other
                    // key in params is ignored. If that entry is missing, the body is null.
                    builder.body((String) convertParams.get(REQUEST_BODY_KEY_STRING));
                }
            }

            com.oblatia.sdk.common.http.mountain.HttpResult result = builder.build().execute();
            WritableNativeMap map = new WritableNativeMap();
            // The promise resolves even for non-2xx responses. JavaScript has to check "code" to
            // tell success from failure.
            map.putInt(REQUEST_BODY_KEY_CODE, result.getCode());
            map.putString(REQUEST_BODY_KEY_RESULT, result.getBody());

            promiseSuccess(promise, map);

        } catch (Exception e) {
            e.printStackTrace();
            promiseFail(promise);
        }
    }

    /**
     * Sends an action as a URL through the dilutions router, with the caller's params as a JSON
     * string. The answer arrives later through the JS bridge callback registered below.
     */
    @Deprecated
    @ReactMethod
    public void runAction(final String name, ReadableMap paramsNative, ReadableMap extra, final Promise promise) {
        LogUtils.log(TAG, "runAction");
        // Both the activity and the React view must exist; otherwise the promise is rejected at
        // once with the manager's exception code and an empty message.
        if (getVelmefenActivity() != null && getReactView() != null) {
            String action = name;
            // A single leading slash is removed, so "/share" and "share" name the same action.
            if (StringUtils.startsWith(action, "/")) {
                action = name.substring(1, name.length());
            }
            LogUtils.log(TAG, "tomap start");

            Map<String, Object> convertParams = null;
            if (paramsNative != null) {
                convertParams = ((ReadableNativeMap) paramsNative).toHashMap();

            }
            LogUtils.log(TAG, "tomap end");

            // A null params map is sent as an empty JSON object, "{}".
            final String param = JSON.toJSONString(convertParams == null ? new HashMap<String, Object>() : convertParams);
            LogUtils.log(TAG, "end data");
            final String actionTemp = action;
            uiThread(new Runnable() {
                @Override
                public void run() {
                    // The response is a JSON string: one starting with "[" becomes an array, and
                    // anything else is parsed as an object. A parse failure fails the promise.
                    // This callback ignores a null response.
                    final Callback2 callBack = new Callback2() {
                        @Override
                        public void call(Object o) {
                            if (o != null) {
                                try {
                                    if (((String) o).startsWith("[")) {
                                        promiseSuccess(promise, ReactJson
                                                .fromJson(JSON.parseArray((String) o)));
                                    } else {
                                        promiseSuccess(promise, ReactJson
                                                .fromJson(JSON.parseObject((String) o)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    promiseFail(promise, e);
                                }
                            }
                        }
                    };

                    try {
                        // The callback is registered under mHashCode before the URL is handled, so
                        // a response produced during handleUrl can already reach it.
                        OblaTiaJSBridgeUtil.getInstance().registerCallBack(mHashCode, callBack);


                        LogUtils.log(TAG, "start data");
                        // The URL is built from the "oblatia" scheme, the action and the JSON
                        // param string. It then goes through Uri.parse and toString before being
                        // handled.
                        String urlM = DilutionsUriBuilder.build("oblatia", actionTemp, param);
                        HashMap<String, Object> extra = new HashMap<>();
                        // The activity is passed in the extra map, not in the URL.
                        extra.put("activity", getVelmefenActivity());
                        Uri parse = Uri.parse(urlM);

                        QuavolixDilutions.getInstance().handleUrl(parse.toString(), (HashMap) null, extra);
                    } catch (Exception e) {
                        e.printStackTrace();
                        promiseFail(promise, e);
                    }
                }
            });
        } else {
            promise.reject(mVelmefenReactManager.mExceptionCode, "", null);
        }
    }

    /**
     * Deprecated
     *
     * @param status
     */
    @Deprecated
    @ReactMethod
    public void setLoadingState(final int status) {
        // Turns the small JavaScript code into the status value that the React view uses. For
        // example, 1 becomes 30300001. Codes 0 to 5 each have a value; any other code is treated
        // like 4.
        LogUtils.log(TAG, "setLoadingState");
        uiThread(new Runnable() {
            @Override
            public void run() {
                ReactView reactView = getReactView();
                if (reactView != null) {
                    // This switch and the one in getLoadingState are inverses of each other for
                    // codes 0 to 5. A change to one must be made in the other.
                    switch (status) {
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
     * Deprecated
     *
     * @param promise
     */
    @Deprecated
    @ReactMethod
    public void getLoadingState(Promise promise) {
        LogUtils.log(TAG, "getLoadingState");
        ReactView reactView = getReactView();

        // When there is no view, the promise is rejected.
        if (reactView != null) {
            // Turns the view's status back into the JavaScript code. For example, 30300001 becomes
            // 1, and a status that is not in the table becomes -1.
            int loadingState = reactView.getLoadingStatus();
            int finalLoadingState;

            switch (loadingState) {
                case 0: {
                    finalLoadingState = 0;
                    break;
                }
                case 30300001: {
                    finalLoadingState = 1;
                    break;
                }
                case 111101: {
                    finalLoadingState = 2;
                    break;
                }
                case 50500001: {
                    finalLoadingState = 3;
                    break;
                }
                case 20200001: {
                    finalLoadingState = 4;
                    break;
                }
                case 40400001: {
                    finalLoadingState = 5;
                    break;
                }
                default: {
                    finalLoadingState = -1;
                    break;
                }
            }
            // Resolves with a result map built from 200, an empty string and the code, rather than
            // with the bare number.
            promise.resolve(VelmefenReactManager.createResult(200, "", finalLoadingState));
        } else {
            promise.reject(mVelmefenReactManager.mExceptionCode, "", null);
        }
    }

}
