/*
 * Retries setting a push alias after a failure, waiting longer before each try, and reports a
 * failure event once retrying stops. setAliasWithRetry posts each retry to the main thread. Only
 * the JPush client is retried; for other client types, the delayed task reports failure and
 * completes the callback. One retry counter is shared by all aliases and client types, and it
 * returns to zero only through resetRetryCount.
 */
package com.oblatia.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pushsdk.jpush.JPushClientManager;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;

public class AliasSetController {

    private static final String LOG_TAG = "PUSH-AliasSetController";

    /**
     * Number of retries scheduled since the last reset; once it reaches 5, further calls report
     * failure instead of scheduling.
     */
    private int retryCount = 0;
    public static AliasSetController getInstance() {
        return Holder.instance;
    }

    private AliasSetController() {
    }

    /**
     * 重置重试次数
     */
    public void resetRetryCount(String alias, int clientType) {
        // Clears the shared counter, whatever alias or client type is passed.
        retryCount = 0;
    }

    /**
     * synchronized keeps the check and increment of retryCount atomic across threads. Each retry
     * waits retryCount squared seconds: 1, 4, 9, 16, then 25 seconds. A sixth call reports failure
     * and calls the callback immediately.
     */
    public synchronized void setAliasWithRetry(final String alias, final int clientType, final OnReSetAliasCallBack callback) {

        if (retryCount < 5) {
            retryCount++;
            LogUtils.log(LOG_TAG, "渠道：" + clientType + "注册别名失败  第" + retryCount + "重试");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = QuavolixFramework.getContext();
                        // On the JPush path the callback is not invoked here; only failure paths
                        // complete it.
                        if (clientType == PushClientType.JPUSH) {
                            JPushClientManager.getInstance().setAlias(context, alias);
                        } else {
                            //其他渠道不重试，直接上报失败
                            reportSetAliasFailure(clientType);
                            if (null != callback) {
                                callback.onComplete();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        reportSetAliasFailure(clientType);
                        if (null != callback) {
                            callback.onComplete();
                        }
                    }

                }
            }, retryCount * retryCount * 1000);
        } else {
            reportSetAliasFailure(clientType);
            if (null != callback) {
                callback.onComplete();
            }
        }
    }

    /**
     * 上报推送注册别名失败的统计
     */
    public void reportSetAliasFailure(int clientType) {
        // The client type is the only parameter sent with the failure event.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pushClientType", clientType);
        GaController.getInstance(QuavolixFramework.getContext()).reportEvent("/set_alias_fails", params);
    }

    /**
     * The instance is created when Holder is first loaded, which happens on the first getInstance
     * call; class initialization makes this thread-safe.
     */
    private static class Holder {
        static AliasSetController instance = new AliasSetController();
    }

    public interface OnReSetAliasCallBack {
        void onComplete();
    }
}
