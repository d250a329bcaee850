package com.oblatia.pushsdk.mipush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * 小米推送的回调：消息、注册结果和别名结果
 */
public interface XiaomiCallback {

    void onPushMessage(PushMsgModel msg);

    void onToken(String token);

    void onTokenFailed();

    void onAliasSet(String alias);

    void onAliasFailed(String alias);
}
