/*
 * Lets JavaScript callers make HTTP requests through the app's HTTP stack and receive the response
 * body through React Native callbacks. request turns a relative path into a full URL on
 * EcoHttpServer.BASE_URL, requestAsync runs the call in an IO task, and executeRequest picks POST
 * or GET from the type string. The empty string stands for every failure, so a successful but
 * empty body also goes to the fail callback.
 */
package com.oblatia.ecobase.manager;

import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.http.EcoHttpServer;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

public class ReactHttpController {

    public static void request(final Context context, final String type, final String url, final String body,
                               final Callback success, final Callback fail) {
        // Absolute URLs pass through unchanged. For a relative path, one leading slash is removed,
        // so "/user/info" becomes BASE_URL + "user/info".
        if (url != null && url.startsWith("http")) {
            requestAsync(context, type, url, body, success, fail);
        } else {
            String methed = "";
            if (url != null && url.startsWith("/")) {
                methed = url.substring(1, url.length());
            }else{
                methed = url;
            }
            requestAsync(context, type, EcoHttpServer.BASE_URL + methed, body, success, fail);
        }
    }

    /**
     * 网络请求方法
     */
    public static void requestAsync(final Context context, final String type, final String url, final String body,
                                    final Callback success, final Callback fail) {
        ThreadUtil.addTaskIoMsg(context, false, null, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Starts as the empty string, so a missing network, an unsuccessful result or any
                // exception all lead to the fail callback.
                Object result = "";
                try {
                    if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                        HttpResult httpResult = executeRequest(context, type, url, body);
                        if (httpResult.isSuccess()) {
                            result = httpResult.getResult();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = "";
                }
                return result;
            }

            @Override
            public void onFinish(Object result) {
                // A null result, which comes back when getResult returns null, invokes neither
                // callback.
                if (result != null) {
                    String msg = (String) result;
                    if (!"".equals(msg)) {
                        success.invoke(msg);
                    } else {
                        fail.invoke(msg);
                    }
                }
            }
        });
    }

    /**
     * 真正执行网络请求
     */
    private static HttpResult executeRequest(Context context, String type, String url, String reqBody) {
        HttpResult httpResult;
        // Any type other than POST, compared without regard to case, is sent as GET, with the body
        // passed as the query argument.
        if (type.equalsIgnoreCase("POST")) {
            httpResult = EcoHttpManager.getInstance().requestPost(new HttpHelper(), context, url, "", reqBody);
        } else {
            httpResult = EcoHttpManager.getInstance().requestGet(new HttpHelper(), context, url, reqBody);
        }
        return httpResult;
    }
}
