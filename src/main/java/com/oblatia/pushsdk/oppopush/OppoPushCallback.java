package com.oblatia.pushsdk.oppopush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * OPPO推送的回调
 */
public interface OppoPushCallback {

    void onPushMessage(PushMsgModel msg);

    void onToken(String token);

    void onError(int code, String error);

    void onAliasSet(String alias);
}
