package com.oblatia.pushsdk.jpush;

import com.oblatia.pushsdk.model.PushMsgModel;

/**
 * Hooks fired by the JPush receivers. Callers fetch it from PushCallbackManager and skip it when
 * it is null.
 */
public interface JPushCallback {

    public void onRegistrationId(String regId);

    public void onAliasResult(String alias);

    public void onMessageClicked(String message);

    public void onMessageArrived(PushMsgModel pushMsgModel);
}
