/*
 * Holds one shared instance that starts the push SDK with an app id and key taken from a Bundle
 * and registers one callback, which routes SDK events into MessageController, PushController,
 * EventBus and ExtendOperationController. Each pushed message model goes to MessageController
 * directly and then to its push message handler. Message intents are dispatched by client type:
 * socket intents go to a SocketProcessor, and all others go through the handler. When a token
 * arrives, the registration id is saved under a key picked by the active push type, and an alias
 * is set once a user id exists. initPush must run before any callback can fire.
 */
package com.oblatia.message.push;

import android.content.Intent;
import android.os.Bundle;

import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.entry.FrameworkDocker;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.message.MessageController;
import com.oblatia.message.PushController;
import com.oblatia.message.event.UpdateMessageItemRead;
import com.oblatia.period.base.model.MsgType;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.PushSDKInitParams;
import com.oblatia.pushsdk.callback.IPushCallback;
import com.oblatia.pushsdk.manager.PushWayManager;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtils;

import de.greenrobot.event.EventBus;

/**
 *  PUSH 消息方式 <br />
 *  xiaomi 极光 socket <br />
 */
public class PushWapper {
    private static final String TAG = "PushWapper";

    /**
     * Private so that the single instance can only come from Holder.
     */
    private PushWapper() {

    }

    public static PushWapper getInstance(){
        // Holder is loaded on the first call here, and JVM class initialization creates INSTANCE
        // exactly once, even when several threads call at the same time.
        return Holder.INSTANCE;
    }

    /**
     * 初始化推送
     * @param bundle appid 和  appkey
     */
    public void initPush(Bundle bundle) {
        // The whole setup sits in one try: a null bundle throws at getString, which is caught, so
        // neither init nor callback registration happens.
        try {
            String appId = bundle.getString("app-id");
            String appKey = bundle.getString("app-key");
            // The same id and key are passed to the Xiaomi builder fields.
            PushSDK.getInstance().init(QuavolixFramework.getContext(), PushSDKInitParams.newBuilder()
                    .withXiaomiAppId(appId)
                    .withXiaomiAppKey(appKey).build());
            PushSDK.getInstance().registerCallback(new IPushCallback() {
                /**
                 * 推送消息回调
                 * @param type
                 * @param pushMsgModel
                 */
                @Override
                public void onPushMessage(int type, PushMsgModel pushMsgModel) {
                    // Both calls receive the same model: handlePushMsg runs first, then the push
                    // message handler.
                    MessageController.getInstance().handlePushMsg(pushMsgModel);
                    MessageController.getInstance().getPushMsgHandler().handle(pushMsgModel);
                }

                /**
                 * 注册回调
                 * @param token
                 */
                @Override
                public void onToken(String token) {
					// The default key is for Xiaomi; any other active push type, including socket,
					// saves the token under the jpush key.
					String key = "xiaomi_reg_id";
					if(new PushWayManager(QuavolixFramework.getContext()).getPushType() != PushClientType.XIAOMI.intValue()){
						key = "jpush_reg_id";
					}
					PushController.getInstance().saveRegId(key, token);
					MessageController.getInstance().notifyRegId(token);
                    // A uid of 0 or less counts as no logged-in user, so the alias step is skipped
                    // and only logged.
                    long uid = FrameworkDocker.getInstance().getUserId();
                    if (uid <= 0) {
                        LogUtils.info(TAG, "此时还没有获取的用户ID,不进行设置别名");
                    } else {
                        MessageController.getInstance().setPushAlias(uid, true);
                    }
                }

                // SDK errors are dropped here; nothing is logged or retried.
                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onMessageIntent(int type, Intent intent) {
                    dispatchPushIntent(type, intent);
                }

                @Override
                public void onNotification(String message) {

                }

                @Override
                public void onPushStatus(int pushClientType) {

                }

                @Override
                public void onReceiveData(String data) {

                }

                @Override
                public void onSyncComplete(int mode) {
                    try{
                        // Posts the PUSH read-state update with the sync mode, then raises event
                        // -701; the catch keeps a failing subscriber from throwing back into the
                        // SDK.
                        EventBus.getDefault().post(new UpdateMessageItemRead(MsgType.PUSH,mode));
						ExtendOperationController.getInstance().notifyEvent(-701,"");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 分发 Intent  xiaomi和socket 的Intent
     * @param type 区分 xiaomi 和 socket
     * @param data intent
     */
    private void dispatchPushIntent(int type, Intent data) {
        MsgProcessor processor;
        // Only socket intents carry a "socket_key" extra, read with a default of 0 when it is
        // absent.
        if (type == PushClientType.SOCKET.intValue()) {
            int socketType = data.getIntExtra("socket_key", 0);
            processor = new SocketProcessor(QuavolixFramework.getContext(), socketType, data);
        } else {
            // Through the handler, which drops a message another channel already delivered.
            MessageController.getInstance().getPushMsgHandler().handle((PushMsgModel) data.getSerializableExtra("socket_data"));
            // The return is required because processor is left unassigned on this branch, so
            // process() below runs only for socket intents.
            return;
        }
        processor.process();
    }

    static class Holder {
        static PushWapper INSTANCE = new PushWapper();
    }
}
