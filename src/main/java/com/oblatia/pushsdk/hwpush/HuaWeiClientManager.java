/*
 * Manages one connection to Huawei Mobile Services push and, once connected, fetches a push token
 * for the Huawei callback held by PushCallbackManager. connect checks availability and the retry
 * budget, posts work to the main looper, builds the client if needed and starts the connection on
 * a background task. The HMS client then calls onConnected, which resets the retry count and
 * requests the token, or onConnectionFailed or onConnectionSuspended. Tokens and errors go only to
 * the Huawei callback and are dropped after logging when none is set. These fields are read and
 * written from the main thread and from background tasks without locking.
 */
package com.oblatia.pushsdk.hwpush;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.HuaweiPushApiImp;
import com.huawei.hms.support.api.push.TokenResult;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * <pre>
 * Remark:
 *  华为推送服务连接管理，连接成功后请求华为推送token
 * </pre>
 */


public class HuaWeiClientManager implements HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener {
    private static final String TAG = "HuaWeiClientManager";
    private final static int RESULT_OK = 0;
    /**
     * With maxRetries at 1, the first connect raises retryCount to 1 when its posted task runs.
     * From then on every connect reports an error until onConnected resets the count to 0.
     */
    private final int maxRetries = 1;
    private int retryCount = 0;
    private HuaweiApiClient apiClient;
    private HuaweiPushApiImp pushApi;
    /**
     * Set while a posted connect task is waiting and cleared when that task runs, so a second call
     * in between does not post another task.
     */
    private boolean connecting;
    /**
     * Written by setEnabled; nothing in this class reads it.
     */
    private boolean enabled;

    private HuaWeiClientManager() {
        try {
            // If building the client throws, apiClient stays null and the posted task in connect
            // tries to build it again.
            apiClient = new HuaweiApiClient.Builder(QuavolixFramework.getContext())
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            pushApi = new HuaweiPushApiImp();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static HuaWeiClientManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static HuaWeiClientManager INSTANCE = new HuaWeiClientManager();
    }

    /**
     * 是否支持
     *
     * @return
     */
    public boolean isHuaweiAvailable() {
        int result = HuaweiApiAvailability.getInstance().isHuaweiMobileNoticeAvailable(QuavolixFramework.getContext());
        return result == RESULT_OK;
    }

    /**
     * 连接华为服务
     */
    public void connect() {
        // This check runs before the connecting check, so an unavailable service or a spent retry
        // budget is reported on every call, even while a connect task is pending.
        if (!isHuaweiAvailable() || retryCount >= maxRetries) {
            reportError(-10086);
            return;
        }
        LogUtils.e(TAG, "connect");
        if (connecting) {
            return;
        }
        connecting = true;
        // The delay is retryCount times zero, so for any count the task runs as soon as the main
        // looper reaches it.
        Handler handler = new Handler(Looper.getMainLooper());
        long millis = retryCount * 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The attempt is counted when the task runs, not when connect is called.
                retryCount++;
                connecting = false;
                if (apiClient != null) {
                    connectClient();
                } else {
                    try {
                        apiClient = new HuaweiApiClient.Builder(QuavolixFramework.getContext())
                                .addApi(HuaweiPush.PUSH_API)
                                .addConnectionCallbacks(HuaWeiClientManager.this)
                                .addOnConnectionFailedListener(HuaWeiClientManager.this)
                                .build();
                        connectClient();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure to build the client is reported as error -1 through
                        // onConnectionFailed with a null result.
                        onConnectionFailed(null);
                    }
                }
            }
        }, millis);
    }

    private void connectClient() {
        // connect(null) runs on a background task. Any exception it throws is printed and
        // reported as error -1.
        ThreadUtil.addTask(QuavolixFramework.getContext(), new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    apiClient.connect(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    onConnectionFailed(null);
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    @Override
    public void onConnected() {
        LogUtils.e(TAG, "onConnected");
        // Resetting the count lets a later connect pass the retry check again.
        retryCount = 0;
        requestToken();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        try {
            // Reconnects at once, subject to the same availability and retry checks. Causes 1 to 3
            // only choose the log text, and any other value logs the default text.
            connect();
            String errorCodeCause = "未知错误";
            switch (cause) {
                case 1:
                    errorCodeCause = "服务停止原因：服务被杀";
                    break;
                case 2:
                    errorCodeCause = "服务停止原因：连接丢失";
                    break;
                case 3:
                    errorCodeCause = "HuaweiApiClient对象过期";
                    break;
            }
            LogUtils.e(TAG, errorCodeCause);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtils.e(TAG, "onConnectionFailed");
        // A null result comes from local exceptions in this class and is reported as -1. Otherwise
        // the error code from the HMS result is passed on.
        if (connectionResult != null) {
            reportError(connectionResult.getErrorCode());
        }else{
            reportError(-1);
        }
    }

    /**
     * 请求华为推送token
     */
    public void requestToken() {
        // The result is cast to TokenResult, and a token that StringUtils.isNotEmpty rejects is
        // only logged. Tokens can also arrive through HuaWeiPushReceiver.onToken, which goes to
        // the same callback.
        pushApi.getToken(apiClient).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                handleTokenResult((TokenResult) result);
            }

            public void handleTokenResult(TokenResult tokenResult) {
                final String token = tokenResult.getTokenRes().getToken();
                LogUtils.e(TAG, "token=" + token);
                if (!StringUtils.isNotEmpty(token)) {
                    return;
                }
                HuaweiPushCallBack callBack = PushCallbackManager.getInstance().getHuaweiPushCallBack();
                if (null != callBack) {
                    callBack.onToken(token);
                }
            }
        });
    }

    /**
     * Returns false when the client could not be built.
     */
    public boolean isConnected() {
        if (null != apiClient) {
            return apiClient.isConnected();
        }
        return false;
    }

    /**
     * getActivity() 宿主Activity 需要外部传递
     *
     * @return
     */
    private Activity getActivity() {
        return null;
    }

    /**
     * The message handed to the callback is always empty, so only the code tells errors apart.
     */
    private void reportError(int errorCode) {
        LogUtils.e(TAG, "otherResolveError errorCode=" + errorCode);
        HuaweiPushCallBack callBack = PushCallbackManager.getInstance().getHuaweiPushCallBack();
        if (null != callBack) {
            callBack.onError(errorCode, "");
        }
    }

}
