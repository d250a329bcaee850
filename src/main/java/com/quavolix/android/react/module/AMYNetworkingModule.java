/*
 * Exposes a deprecated bridge method that lets JavaScript send an HTTP request and get back the
 * status code and response text. The host is first resolved through AppHost, and the headers are
 * copied onto a Mountain RequestBuilder. The remembered content-type header then decides whether
 * the body map becomes form parameters or one raw body string. The request runs inside execute,
 * and the outcome goes back through the promise helpers inherited from BaseVelmefenReactModule.
 * Any thrown exception ends in promiseFail.
 */
package com.quavolix.android.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.utils.QuavolixReactUtils;
import com.oblatia.framework.ui.http.AppHost;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

@ReactModule(name = "AMYNetworkingModule")
@Deprecated
public class AMYNetworkingModule extends BaseVelmefenReactModule{
    /**
     * Only this key of the body map is read, and only in the non-form branch; its value is sent as
     * the whole request body.
     */
    private static final String REQUEST_BODY_KEY_STRING = "string";
    private static final String REQUEST_BODY_KEY_CODE = "code";
    private static final String REQUEST_BODY_KEY_RESULT = "result";

    private static final String TAG = "AMYNetworkingModule";

    public AMYNetworkingModule(int id, ReactApplicationContext reactContext) {
        super(id, reactContext);
    }

    @Override
    public String getName() {
        return "AMYNetworkingModule";
    }

    @ReactMethod
    public void request(String host, String method, ReadableMap headers, ReadableMap body, Promise promise) {
        try {
            // The host string from JavaScript is replaced by what AppHost resolves before the
            // builder is created, so the request goes to the resolved value.
            host = AppHost.getHost(host);
            // withHost is given null as its second argument, and the method string from JavaScript
            // is passed through as is.
            RequestBuilder builder = Mountain.withHost(host, null).newBuilder()
                    .method(method);
            Map<String, Object> headersMap = QuavolixReactUtils.toMap(headers);
            Map<String, Object> bodyMap = QuavolixReactUtils.toMap(body);
            String content = null;
            // Headers are added in map order, and the value of the key equal to "content-type" is
            // kept as the content type.
            if (headersMap != null && headersMap.size() > 0) {
                for (Map.Entry<String, Object> entry : headersMap.entrySet()) {
                    if (entry.getValue() == null) {
                        builder.header(entry.getKey(), "");
                    } else {
                        builder.header(entry.getKey(), (String) entry.getValue());
                    }
                    if (StringUtils.isEqual(entry.getKey(), "content-type")) {
                        content = (String) entry.getValue();
                    }
                }
            }

            if (StringUtils.contains(content, "form")) {
                // form 表单
                if (bodyMap != null && bodyMap.size() > 0) {
                    for (Map.Entry<String, Object> entry : bodyMap.entrySet()) {
                        if (entry.getValue() == null) {
                            // A null body value is still added as a form parameter, with null as
                            // its value, rather than being skipped.
                            builder.formParam(entry.getKey(), null);
                        } else {
                            // Values are matched by exact class, in this order. A value whose
                            // class is not listed ends the whole call.
                            if (entry.getValue().getClass() == Integer.class) {
                                builder.formParam(entry.getKey(), ((Integer) entry.getValue()).intValue());
                            } else if (entry.getValue().getClass() == Long.class) {
                                builder.formParam(entry.getKey(), ((Long) entry.getValue()).longValue());
                            } else if (entry.getValue().getClass() == Float.class) {
                                builder.formParam(entry.getKey(), ((Float) entry.getValue()).floatValue());
                            } else if (entry.getValue().getClass() == Boolean.class) {
                                builder.formParam(entry.getKey(), ((Boolean) entry.getValue()).booleanValue());
                            } else if (entry.getValue().getClass() == String.class) {
                                builder.formParam(entry.getKey(), (String) entry.getValue());
                            } else if (entry.getValue().getClass() == Double.class) {
                                builder.formParam(entry.getKey(), ((Double) entry.getValue()).doubleValue());
                            } else {
                                LogUtils.debug(TAG, "不识别的参数");
                                // An unrecognised value type rejects the promise and no request
                                // is sent. Params added before it are dropped along with the request.
                                promiseFail(promise);
                                return;
                            }
                        }
                    }
                }
            } else {
                if (bodyMap != null && bodyMap.size() > 0) {
                    // Other keys in the body map are ignored. If "string" is absent, Map.get
                    // yields null and that null is what body receives.
                    String json = (String) bodyMap.get(REQUEST_BODY_KEY_STRING);
                    builder.body(json);
                }
            }

            // execute returns the finished HttpResult, so this bridge call waits on its thread
            // until the whole request is done.
            HttpResult result = builder.build().execute();
            WritableNativeMap writableMap = new WritableNativeMap();
            // The status code is not checked: a non-success code still reaches promiseSuccess
            // together with its response text.
            writableMap.putInt("code", result.getCode());
            writableMap.putString("result", result.getResult());
            promiseSuccess(promise, writableMap);
        } catch (Exception e) {
            // Network errors land here alike with a ClassCastException from a non-string header
            // value or a non-string "string" body entry.
            e.printStackTrace();
            promiseFail(promise);
        }

    }
}
