/*
 * Exposes a deprecated bridge method that sends an HTTP request built from a host, an optional
 * relative URL, a method, headers and a body, and answers with the status code and response text.
 * The resolved host may carry a query string; when no relative URL is given, that query string is
 * split off and used as one. Headers go onto a Mountain RequestBuilder, and the content-type
 * header picks form parameters or a raw body string. execute runs the request before the result
 * goes to the promise, and any exception ends in promiseFail.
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

@ReactModule(name = "AMYReactModule")
@Deprecated
public class AMYReactModule extends BaseVelmefenReactModule {
    private static final String REQUEST_BODY_KEY_STRING = "string";
    private static final String REQUEST_BODY_KEY_CODE = "code";
    private static final String REQUEST_BODY_KEY_RESULT = "result";

    public static final String TAG = "AMYReactModule";

    public AMYReactModule(int id, ReactApplicationContext reactContext) {
        super(id, reactContext);
    }

    /**
     * Return the name of this module. This will be the name used to {@code require()} this module
     * from javascript.
     */
    @Override
    public String getName() {
        return "AMYReactModule";
    }

    @ReactMethod
    public void request(String host, String relativeUrl, String method, ReadableMap headers, ReadableMap body, Promise promise) {
        try {
            // The split below works on the resolved host, not on the string that JavaScript passed
            // in.
            host = AppHost.getHost(host);
            if (StringUtils.isEmpty(relativeUrl) && host.indexOf("?") >= 0) {
                int index = host.indexOf("?");
                // A host with no "?" is used as is, with no relativeUrl.
                String params = host.substring(index, host.length());
                relativeUrl = params;
                host = host.substring(0, index);
                LogUtils.info(TAG, "host is :" + host + ",relativeUrl is " + relativeUrl);
            }
            // fromHost takes only the host. relativeUrl is applied only when it is not empty;
            // otherwise the builder's relativeUrl is never called.
            RequestBuilder builder = Mountain.fromHost(host).newBuilder()
                    .method(method);
            if (!StringUtils.isEmpty(relativeUrl)) {
                builder.relativeUrl(relativeUrl);
            }
            Map<String, Object> headersMap = QuavolixReactUtils.toMap(headers);
            Map<String, Object> bodyMap = QuavolixReactUtils.toMap(body);
            String content = null;
            // All headers are sent, and "content-type" is remembered. Non-string values throw
            // ClassCastException.
            if (headersMap != null && headersMap.size() > 0) {
                for (Map.Entry<String, Object> entry : headersMap.entrySet()) {
                    if (entry.getValue() == null) {
                        builder.header(entry.getKey(), "");
                    } else {
                        builder.header(entry.getKey(), (String) entry.getValue());
                    }
                    // Only a header whose key equals "content-type" is remembered, and its value
                    // decides the body mode below.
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
                            // A null value is still added as a form parameter with null, not
                            // skipped.
                            builder.formParam(entry.getKey(), null);
                        } else {
                            // Values are matched by exact class. A type not in this list fails the
                            // call, and the parameters added so far go unsent with the builder.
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
                                // The promise is rejected for an unrecognised value type.
                                promiseFail(promise);
                                return;
                            }
                        }
                    }
                }
            } else {
                if (bodyMap != null && bodyMap.size() > 0) {
                    // Only the "string" entry is read and the other keys are ignored. A missing
                    // entry makes body receive null.
                    String json = (String) bodyMap.get(REQUEST_BODY_KEY_STRING);
                    builder.body(json);
                }
            }

            // execute returns the finished result, so this bridge call waits until the whole
            // request is done.
            HttpResult result = builder.build().execute();
            WritableNativeMap writableMap = new WritableNativeMap();
            // There is no status check: whatever code the server returns is resolved through
            // promiseSuccess, together with its text.
            writableMap.putInt("code", result.getCode());
            writableMap.putString("result", result.getResult());
            promiseSuccess(promise, writableMap);
        } catch (Exception e) {
            // Network failures end up here, and so does a ClassCastException from a non-string
            // header value or body text.
            e.printStackTrace();
            promiseFail(promise);
        }

    }
}
