package com.oblatia.pushsdk.vivopush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * VIVO推送的回调
 */
public interface VivoPushCallback {

    void onPushMessage(PushMsgModel msg);

    void onToken(String token);

    void onTokenRevoked(String oldToken);

    void onError(int code, String error);

    void onNotification(String msg);
}
