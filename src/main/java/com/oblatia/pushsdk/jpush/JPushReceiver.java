/*
 * Dispatches JPush broadcasts by action. A registration event passes the id to the callback's
 * onToken. A custom message is both broadcast in-app and reported as an arrival. A received
 * notification has its "payload" pulled from the extras JSON and is reported as an arrival. An
 * opened notification is broadcast as a click and reported to JPush as opened. Every exception is
 * caught and printed, so none escapes onReceive.
 */
package com.oblatia.pushsdk.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.util.Base64Str;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.PushSDK;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.pushsdk.model.BaseBizMsgModel;
import com.oblatia.pushsdk.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtils;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String logTag = "JPushReceiver";

    /**
     * Set at the start of each onReceive; the helper methods read it, so they only work while that
     * call is in progress.
     */
    private Context context = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.context = context;
            Bundle bundle = intent.getExtras();
            if (bundle == null || context == null) {
                LogUtils.info(logTag, "JPushReceiver onReceive context is null or bundle is null ");
                return;
            }

            // msgId may be null; it is passed on unchanged to every model.
            String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            LogUtils.debug(logTag, "极光Action : " + intent.getAction() + " , msgID : " + msgId);
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The id is read from JPushInterface rather than from the bundle.
                String registId = JPushInterface.getRegistrationID(context);
                JPushCallback jpushCallback = PushCallbackManager.getInstance().getJPushCallback();
                if (null != jpushCallback) {
                    jpushCallback.onToken(registId);
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                String extra = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // Custom message text is used as the encoded payload directly, with no JSON
                // wrapper. The in-app broadcast goes out before the arrival callback runs.
                handlePassThrough(extra, msgId);
                handleArrived(extra, msgId);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                try {
                    String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    LogUtils.info(logTag, "收到通知栏到达 message：" + extra);
                    // The "payload" field is taken from the extras JSON. For example,
                    // {"payload":"abc"} gives "abc", while text that is not JSON or lacks the
                    // field is passed through whole.
                    String message = extractPayload(extra);
                    AnalysisClickAgent.onEvent(this.context, "jghdtzl");
                    handleArrived(message, msgId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                LogUtils.info(logTag, "收到通知栏点击 title=" + title + " message=" + extra);
                handleClick(extra, msgId);
                // Reports the open using the same msg id that was read above.
                JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleArrived(String payLoad, String msgId) {
        try {
            LogUtils.info(logTag, "pushArrived ");
            // If the decode returns null, the String constructor throws a NullPointerException and
            // the catch logs the failure event. The platform's default charset is used here,
            // unlike the UTF-8 used in HuaweiActivity.
            String realPayload = new String(Base64Str.decode(payLoad));
            PushMsgModel model = new PushMsgModel(realPayload, payLoad);
            model.msg_id = msgId;
            // Only arrivals are tagged with the JPush client type; pass-through and click models
            // are not.
            model.pushChange = PushClientType.JPUSH;
            // This event counts every payload that decoded, while the next one is logged only when
            // a callback is registered.
            AnalysisClickAgent.onEvent(context, "jghdtz");
            JPushCallback jpushCallback = PushCallbackManager.getInstance().getJPushCallback();
            if (null != jpushCallback) {
                AnalysisClickAgent.onEvent(context, "jghdtzone");
                jpushCallback.onPushMessage(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The event call in the catch is wrapped again so a failure while logging statistics
            // cannot leave the receiver.
            try {
                AnalysisClickAgent.onEvent(context, "jghdtzex");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void handlePassThrough(String payLoad, String msgId) {
        try {
            // Decoded the same way as in handleArrived, but the model is broadcast in-app instead
            // of being passed to the callback.
            String realPayload = new String(Base64Str.decode(payLoad));
            LogUtils.info("MYPUSH-PushSDK", "极光收到透传数据：" + realPayload);
            PushMsgModel pushMsgModel = new PushMsgModel(realPayload, payLoad);
            pushMsgModel.msg_id = msgId;
            sendSocketData(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClick(String payLoad, String msgId) {
        try {
            // The extras JSON is parsed twice. One parse gives the decoded text for the model's
            // first argument, the other the still-encoded payload for its second. If the extras
            // are not JSON, both calls return the raw extras.
            String realPayload = decodePayload(payLoad);
            String undecodedPayload = extractPayload(payLoad);
            LogUtils.info(logTag, "===》handleClickData:" + realPayload);
            PushMsgModel pushMsgModel = new PushMsgModel(realPayload, undecodedPayload);
            pushMsgModel.msg_id = msgId;
            pushMsgModel.setClick(true);
            sendSocketData(pushMsgModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the decoded "payload" field, or the input unchanged when parsing, the field lookup
     * or decoding throws; msg is only replaced after all of them succeed.
     */
    private String decodePayload(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String payload = jsonObject.getString("payload");
            msg = new String(Base64Str.decode(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Returns the raw "payload" field, or the input unchanged when it is not JSON or the field is
     * missing, since getString throws in that case.
     */
    private String extractPayload(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            String payload = jsonObject.getString("payload");
            msg = payload;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    private void sendSocketData(BaseBizMsgModel msg) {
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("action_socket_data");
        // The same leap-type-first rule as in HuaweiActivity, but stored under "jpush_key" instead
        // of "huawei_key".
        intent.putExtra("jpush_key", msg.getLeapType() > 0 ? msg.getLeapType() : msg.getType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("socket_data", msg);
        intent.putExtras(bundle);
        PushSDK.getInstance().sendLocalBroadcast(intent);
    }
}
