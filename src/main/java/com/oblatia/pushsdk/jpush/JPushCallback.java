/*
 * Contract through which JPushReceiver and JPushMessageReceiver pass on the registration id, alias
 * results and incoming push messages.
 */
package com.oblatia.pushsdk.jpush;

import com.oblatia.pushsdk.model.PushMsgModel;

public interface JPushCallback {

    public void onToken(String regId);

    public void onAliasSet(String alias);

    public void onAliasFailed(String alias);

    public void onPushMessage(PushMsgModel pushMsgModel);
}
