/*
 * Receives MiPush SDK callbacks and keeps the latest topic, alias, content and accept-time window
 * in instance fields. It turns pass-through and clicked messages into local broadcasts. The
 * content is read as Base64 text holding JSON: it is decoded, wrapped in a PushMsgModel with type,
 * leap_type and the message id, and sent as an action_socket_data broadcast limited to this app's
 * package, where QuavolixSocketReceiver subclasses read it. Command results log the registration
 * outcome and, on success, update the alias, topic and time fields.
 */
package com.oblatia.framework.biz.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.oblatia.framework.biz.push.socket.Base64Str;
import com.oblatia.framework.biz.push.socket.model.BasePushModel;
import com.oblatia.framework.biz.push.socket.model.PushMsgModel;
import com.oblatia.sdk.core.LogUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米接收器
 */

public class XiaomiReceiver extends PushMessageReceiver {
    private final static String TAG = "xiaomi";

    private String content;

    private String alias;

    private String topic;

    private String startTime;

    private String endTime;

    private Context context;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        this.context = context;
        this.content = message.getContent();
        // The topic takes priority: the alias is recorded only when the message has no topic. The
        // other message callbacks make the same choice.
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    /**
     * base64 需要解码
     * 
     * @param msg_id 消息id
     */
    private void handleEncodedData(String data, String msg_id) {
        // The decoded bytes become a String in the platform default charset. Only JSONException is
        // caught, so malformed JSON is printed and dropped without a broadcast.
        String decode_data;
        try {
            decode_data = new String(Base64Str.decode(data));
            LogUtils.debug(TAG, "-->handleReceiveData after :" + decode_data);
            JSONObject json = new JSONObject(decode_data);
            handleJsonData(json, msg_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param msg_id 消息id
     */
    private void handleJsonData(JSONObject json, String msg_id) {
        try {
            // optInt returns 0 when type or leap_type is missing or can't be converted to a
            // number, so such messages still broadcast, with 0 values.
            int msgType = json.optInt("type");
            // The model keeps the whole re-serialized JSON text next to the parsed type.
            PushMsgModel model = new PushMsgModel(msgType, json.toString());
            model.leap_type = json.optInt("leap_type");
            model.msg_id = msg_id;
            broadcastModel(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送解析后的数据
     */
    private void broadcastModel(BasePushModel model) {
        Intent intent = new Intent();
        // setPackage limits delivery to this app's components. socket_key comes from
        // model.getLeapType(), and the receiving side switches on that key.
        intent.setPackage(context.getPackageName());
        intent.setAction("action_socket_data");
        intent.putExtra("socket_key", model.getLeapType());
        Bundle bundle = new Bundle();
        // The model goes in as a Serializable under socket_data, which PushMsgDispatcher casts
        // back according to socket_key.
        bundle.putSerializable("socket_data", model);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtils.debug(
                TAG,
                "onReceivePassThroughMessage is called. "
                        + message.toString()
        );
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        // Only messages flagged with getPassThrough() == 1 are decoded and broadcast. Others are
        // only logged and have their topic or alias recorded.
        if (message != null && message.getPassThrough() == 1) {
            handleEncodedData(message.getContent(), message.getMessageId());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.debug(TAG,
                "onNotificationMessageArrived is called. "
                        + message.toString()
        );
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getTopic())) {
            topic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            alias = message.getAlias();
        }
        if (message != null) {
            // A clicked notification is decoded and broadcast the same way as a pass-through
            // message, but without the pass-through check.
            handleEncodedData(message.getContent(), message.getMessageId());
        }
    }

    @Override
    public void onReceiveRegisterResult(Context paramContext, MiPushCommandMessage message) {
        LogUtils.debug(TAG,
                "onReceiveRegisterResult is called. "
                        + message.toString()
        );
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // A result code of 0 counts as success for register; for any other command the SDK's
        // reason text is used.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = "注册成功";
            } else {
                log = "注册失败";
            }
        } else {
            log = message.getReason();
        }
        Message.obtain().obj = log;
    }

    @Override
    public void onCommandResult(Context paramContext, MiPushCommandMessage message) {
        this.context = paramContext;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // cmdArg1 and cmdArg2 fall back to null when the SDK supplies fewer than one or two
        // arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        LogUtils.debug(TAG, "收到onCommandResult：" + command);
        // Apart from register, which also logs failure, each branch changes its field only when
        // the result code is 0.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                LogUtils.debug(TAG, "收到注册ID：" + cmdArg1);
            } else {
                LogUtils.debug(TAG, "注册失败");
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
                LogUtils.debug(TAG, "注册别名成功：" + alias);
            }
        } else if ("unset-alias".equals(command)) {
            // set-alias and unset-alias both write the first argument into alias.
            if (message.getResultCode() == 0L) {
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // On success, accept-time stores its first two arguments as startTime and endTime.
            if (message.getResultCode() == 0L) {
                startTime = cmdArg1;
                endTime = cmdArg2;
            }
        }
    }
}
