package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.model.PushCacheModel;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;

/**
 * 为解决接某一个通道回调没有初始化的情况下处理消息回调缓存
 *
 * @see PushCallbackManager#setPushCallback(IPushCallback)
 * @see PushCallbackManager#addCallback(IPushCallback)
 */

public class PushCallbackCacheManager {
    /**
     * Singleton created lazily through the holder class, so class loading gives thread-safe
     * initialization without locking.
     */
    private PushCallbackCacheManager() { }

    private static class Holder {
        static PushCallbackCacheManager INSTANCE = new PushCallbackCacheManager();
    }

    public static PushCallbackCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Two separate queues. oldCache is drained only into the deprecated single callback, and
     * pendingCache only into the callback list. Neither list is synchronized.
     */
    private ArrayList<PushCacheModel> oldCache = new ArrayList<>();
    private ArrayList<PushCacheModel> pendingCache = new ArrayList<>();

    /**
     * 返回缓存的数据模型
     *
     * @param clientType
     * @param intent
     * @return {@link PushCacheModel}
     */
    private PushCacheModel createCacheModel(int clientType, Intent intent) {
        // A null intent yields null, so callers skip it and no empty entry is ever queued.
        PushCacheModel cacheModel = null;
        if (intent != null) {
            cacheModel = new PushCacheModel();
            cacheModel.setClientType(clientType);
            cacheModel.setIntent(intent);
        }
        return cacheModel;
    }

    /**
     * 缓存给旧回调接口的消息
     *
     * @param clientType
     * @param intent
     * @see PushCallbackManager#setPushCallback(IPushCallback)
     */
    public void cacheForOldCallback(int clientType, Intent intent) {
        PushCacheModel model = createCacheModel(clientType, intent);
        if (null != model) {
            oldCache.add(model);
        }
    }

    /**
     * 构建缓存
     *
     * @param clientType
     * @param intent     {@link Intent}
     */

    public void cacheForCallback(int clientType, Intent intent) {
        PushCacheModel model = createCacheModel(clientType, intent);
        if (model != null) {
            pendingCache.add(model);
        }
    }

    /**
     * 把缓存的消息分发给旧回调接口
     *
     * @see PushCallbackManager#setPushCallback(IPushCallback)
     */
    public void dispatchOldCache() {
        try {
            // The queue is kept while no old callback is set, so messages survive until
            // setPushCallback is called. It is cleared only after the loop completes. If a
            // callback throws, the error is logged and the remaining entries are still
            // delivered.
            if (null != PushCallbackManager.getInstance().getPushCallback() && oldCache.size() > 0) {
                for (PushCacheModel controllerCacheModel : oldCache) {
                    LogUtils.log("MYPUSH-PushSDK", "dispatchCacheFromOld");
                    try {
                        PushCallbackManager.getInstance().getPushCallback().onMessageIntent(controllerCacheModel.getClientType(), controllerCacheModel.getIntent());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                oldCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加回调后调用这个方法，把之前保存的数组进行消化，回调给到前台节目
     * 前台APP接收到{@link Intent} 数据后，自行进行业务处理
     *
     * @see PushCallbackManager#addCallback(IPushCallback)
     */
    public void dispatchCache() {
        try {
            // getCallbacks never returns null here, so the effective guard is the queue size. An
            // empty callback list still reaches the loop and clears the queue without delivering
            // anything.
            if (null != PushCallbackManager.getInstance().getCallbacks() && pendingCache.size() > 0) {

                // Every cached intent goes to every callback present at this moment. A callback
                // added later will not see these intents, because the queue is cleared below.
                for (IPushCallback iPushCallback : PushCallbackManager.getInstance().getCallbacks()) {
                    for (PushCacheModel controllerCacheModel : pendingCache) {
                        LogUtils.log("MYPUSH-PushSDK", "dispatchCache");
                        try {
                            iPushCallback.onMessageIntent(controllerCacheModel.getClientType(), controllerCacheModel.getIntent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                pendingCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
