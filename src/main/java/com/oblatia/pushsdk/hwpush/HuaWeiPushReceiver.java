/*
 * Receives Huawei push broadcasts and turns them into app events. Tokens go to the Huawei callback
 * registered in PushCallbackManager. Each pass-through message is parsed as JSON and its Base64
 * payload is decoded. The result is sent two ways: as a local broadcast carrying the serialized
 * model, and as a PushMsgModel passed to the callback's onPushMessage. Failures in any step are
 * printed and swallowed.
 */
package com.oblatia.pushsdk.hwpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 华为推送
 */

public class HuaWeiPushReceiver extends PushReceiver {
    private static final String TAG = "HuaWeiPushReceiver";

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }

    /**
     * 返回push服务器端给SDK的token，App可以根据token来给指定设备推送消息
     *
     * @param context
     * @param token
     * @param extras
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // extras is read before the token check, so it must be non-null here; belongId is used
        // only in the log line.
        String belongId = extras.getString("belongId");
        LogUtils.e(TAG, "token=" + token + " belongId=" + belongId);
        // Filters tokens the same way as HuaWeiClientManager.requestToken.
        if (!StringUtils.isNotEmpty(token)) {
            return;
        }
        HuaweiPushCallBack callBack = PushCallbackManager.getInstance().getHuaweiPushCallBack();
        if (null != callBack) {
            callBack.onToken(token);
        }
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    /**
     * 返回透传信息，App可以在此处处理消息数据
     *
     * @param context
     * @param msg
     * @param token
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        try {
            // The bytes are decoded with the platform default charset. optString does not throw
            // for missing msgId or payload keys.
            String data = new String(msg);
            LogUtils.e(TAG, "message=" + data + " token=" + token);
            JSONObject object = new JSONObject(data);
            String msgId = object.optString("msgId");

            String payLoadData = object.optString("payload");
            // The payload is decoded here as an argument, so a decoding failure falls to this
            // method's catch and notifyPushMessage is skipped. A failure inside notifyPassThrough
            // is caught there and does not stop notifyPushMessage.
            notifyPassThrough(msgId, new String(Base64Str.decode(payLoadData)), payLoadData);
            // 处理透传消息
            notifyPushMessage(msgId, payLoadData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyPassThrough(String msgId, String message, String content) {

        try {
            LogUtils.log("MYPUSH-PushSDK", "华为收到透传数据：" + message);
            PushMsgModel msgModel = new PushMsgModel(message, content);
            msgModel.msg_id = msgId;
            sendSocketBroadcast(msgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 华为透传消息
     *
     * @param dataModel
     */
    private void sendSocketBroadcast(BaseBizMsgModel dataModel) {
        try{
            Intent intent = new Intent();
            // Limiting the intent to the app's own package, and sending it through PushSDK's local
            // broadcast, keeps it inside the app.
            intent.setPackage(QuavolixFramework.getContext().getPackageName());
            intent.setAction("action_socket_data");
            // The leap type is used when it is positive, otherwise the plain type; for example,
            // leapType 0 with type 33 gives key 33.
            int socketKey = dataModel.getLeapType() > 0 ? dataModel.getLeapType() : dataModel.getType();
            intent.putExtra("huawei_key", socketKey);
            Bundle bundle = new Bundle();
            bundle.putSerializable("socket_data", dataModel);
            intent.putExtras(bundle);
            PushSDK.getInstance().sendLocalBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("MYPUSH-PushSDK", "华为透传消息广播发送异常:" + e.getMessage());
        }
    }


    private void notifyPushMessage(String msgId, String payload) {
        try {
            String message = new String(Base64Str.decode(payload));
            PushMsgModel pushMsgModel = new PushMsgModel(message, payload);
            pushMsgModel.msg_id = msgId;
            // Only this path tags the model with the Huawei channel type; the broadcast model is
            // left untagged.
            pushMsgModel.pushChange = PushClientType.HUAWEI;
            HuaweiPushCallBack callBack = PushCallbackManager.getInstance().getHuaweiPushCallBack();
            if (null != callBack) {
                callBack.onPushMessage(pushMsgModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
