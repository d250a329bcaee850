/*
 * Relays push events from the vendor channels to app listeners through one process-wide instance.
 * Channel code stores one callback per vendor channel through the typed setters and reads it back
 * later. App code registers either the single deprecated listener or any number of listeners in a
 * list. Each dispatch method calls the single listener first and then each listed listener in
 * registration order. Registering a listener drains intents that PushCallbackCacheManager has
 * queued. No field is guarded by a lock; only instance creation is synchronized.
 */
package com.oblatia.pushsdk.callback;

import android.content.Intent;

import com.oblatia.pushsdk.hwpush.HuaweiPushCallBack;
import com.oblatia.pushsdk.jpush.JPushCallback;
import com.oblatia.pushsdk.mipush.XiaomiCallback;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.pushsdk.oppopush.OppoPushCallback;
import com.oblatia.pushsdk.vivopush.VivoPushCallback;
import com.oblatia.sdk.core.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中转回调
 */

public class PushCallbackManager {
    /**
     * Double-checked lazy singleton. The field is volatile.
     */
    private static volatile PushCallbackManager instance = null;
    /**
     * One slot per vendor channel: a setter replaces the previous callback, null clears it, and
     * the getter returns null until something is set.
     */
    private XiaomiCallback xiaomiCallback = null;
    private JPushCallback jpushCallback = null;
    private OppoPushCallback oppoCallback = null;
    private VivoPushCallback vivoCallback = null;
    private HuaweiPushCallBack huaweiCallback = null;

    /**
     * The single legacy listener; every dispatch method calls it before any listener in the list.
     */
    private IPushCallback pushCallback = null;

    /**
     * Listeners in registration order; addCallback uses equals to keep the same listener from
     * being added twice.
     */
    private ArrayList<IPushCallback> callbacks = new ArrayList<>();

    private PushCallbackManager() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static PushCallbackManager getInstance() {
        if (instance == null) {
            synchronized (PushCallbackManager.class) {
                if (instance == null) {
                    instance = new PushCallbackManager();
                }
            }
        }
        return instance;
    }

    public XiaomiCallback getXiaomiCallback() {
        return xiaomiCallback;
    }

    public void setXiaomiCallback(XiaomiCallback xiaomiCallback) {
        this.xiaomiCallback = xiaomiCallback;
    }

    public JPushCallback getJPushCallback() {
        return jpushCallback;
    }

    public void setJPushCallback(JPushCallback jpushCallback) {
        this.jpushCallback = jpushCallback;
    }

    @Deprecated
    public IPushCallback getPushCallback() {
        return pushCallback;
    }

    /**
     * This replaces the listener rather than adding one, and null is accepted. With null,
     * dispatchOldCache does nothing because it needs a non-null listener, so the old-interface
     * intents stay queued until a real listener is set.
     */
    @Deprecated
    public void setPushCallback(IPushCallback pushCallback) {
        this.pushCallback = pushCallback;
        LogUtils.log("MYPUSH-PushSDK", "setIPushCallback : " + pushCallback);
        // 异步队列中，缓存的消息需要给到旧接口
        PushCallbackCacheManager.getInstance().dispatchOldCache();
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect later dispatches
     * directly.
     */
    public List<IPushCallback> getCallbacks() {
        return callbacks;
    }

    /**
     * A listener equal to one already present is ignored and does not flush the cache again. A new
     * listener triggers dispatchCache, which delivers the queued intents to every listed listener
     * and then clears the queue, so listeners added afterwards never see those intents.
     */
    public void addCallback(IPushCallback pushCallback) {
        if (!callbacks.contains(pushCallback)) {
            LogUtils.log("MYPUSH-PushSDK", "addIPushCallback : " + pushCallback);
            callbacks.add(pushCallback);
            PushCallbackCacheManager.getInstance().dispatchCache();
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeCallback(IPushCallback pushCallback) {
        if (callbacks.contains(pushCallback)) {
            callbacks.remove(pushCallback);
        }
    }

    public OppoPushCallback getOppoPushCallback() {
        return oppoCallback;
    }

    public void setOppoPushCallback(OppoPushCallback oppoPushCallback) {
        this.oppoCallback = oppoPushCallback;
    }

    public void setVivoPushCallback(VivoPushCallback vivoCallback) {
        this.vivoCallback = vivoCallback;
    }

    public VivoPushCallback getVivoPushCallback() {
        return vivoCallback;
    }

    public void setHuaweiPushCallBack(HuaweiPushCallBack callBack) {
        this.huaweiCallback = callBack;
    }

    public HuaweiPushCallBack getHuaweiPushCallBack() {
        return huaweiCallback;
    }
    /******************************************* 通过通道通知到接口 *******************************************/

    /**
     * 推送消息到各个app
     *
     * @param pushClientType 消息类型 {@link PushClientType}
     * @param pushMsgModel   消息数据模型
     */
    public void dispatchPushMessage(int pushClientType, PushMsgModel pushMsgModel) {
        // Each listener has its own try. An exception from one listener does not stop delivery
        // to the listeners after it for this message.
        try {
            if (pushCallback != null) {
                try {
                    pushCallback.onPushMessage(pushClientType, pushMsgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Listed listeners run after the legacy listener, in the order they were added.
            for (IPushCallback iPushCallback : callbacks) {
                try {
                    iPushCallback.onPushMessage(pushClientType, pushMsgModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single try wraps the whole fan-out here, unlike dispatchPushMessage. If the legacy
     * listener throws, none of the listed listeners receives the token. dispatchError,
     * dispatchNotification and dispatchPushStatus behave the same way.
     */
    public void dispatchToken(String token) {
        try {
            if (pushCallback != null) {
                pushCallback.onToken(token);
            }
            for (IPushCallback iPushCallback : callbacks) {
                iPushCallback.onToken(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The code and message are passed on unchanged, and the same single try applies: the first
     * listener that throws ends the fan-out.
     */
    public void dispatchError(int clientType, String ErrorMsg) {
        try {
            if (pushCallback != null) {
                pushCallback.onError(clientType, ErrorMsg);
            }
            for (IPushCallback iPushCallback : callbacks) {
                iPushCallback.onError(clientType, ErrorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把打开消息的intent分发给各个回调
     */
    public void dispatchIntent(int clientType, Intent intent) {
        // Each listener call has its own try, so a listener that throws does not stop the later
        // ones. Each call is logged with the listener and the channel type.
        try {
            if (pushCallback != null) {
                LogUtils.log("MYPUSH-PushSDK", "handleMessageData mIPushCallback : " + pushCallback + " , pushClientType : " + clientType);
                try {
                    pushCallback.onMessageIntent(clientType, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (IPushCallback iPushCallback : callbacks) {
                LogUtils.log("MYPUSH-PushSDK", "handleMessageData iPushCallback : " + iPushCallback + " , pushClientType : " + clientType);
                try {
                    iPushCallback.onMessageIntent(clientType, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * clientType is accepted but not passed on, because onNotification takes only the message
     * text.
     */
    public void dispatchNotification(int clientType, String messages) {
        try {
            if (pushCallback != null) {
                pushCallback.onNotification(messages);
            }
            for (IPushCallback iPushCallback : callbacks) {
                iPushCallback.onNotification(messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the channel type is passed on; the interface gives the switch state no separate
     * argument.
     */
    public void dispatchPushStatus(int pushClientType) {
        try {
            if (pushCallback != null) {
                pushCallback.onPushStatus(pushClientType);
            }
            for (IPushCallback iPushCallback : callbacks) {
                iPushCallback.onPushStatus(pushClientType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
