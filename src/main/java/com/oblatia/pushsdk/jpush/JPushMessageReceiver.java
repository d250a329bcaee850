/*
 * Receives JPush's results for alias and tag operations, but only acts on alias results. On
 * success it notifies the registered JPushCallback and resets the AliasSetController retry count
 * for that alias. On failure it either reports at once or hands the alias to AliasSetController
 * for retries, reporting only once those complete. The tag, check-tag and mobile-number results
 * are only passed to the base class.
 */
package com.oblatia.pushsdk.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.pushsdk.AliasSetController;
import com.oblatia.pushsdk.PushClientType;
import com.oblatia.pushsdk.callback.PushCallbackManager;
import com.oblatia.sdk.core.LogUtils;

public class JPushMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {

    private static final String logTag = "JPushMessageReceiver";

    @Override
    public void onAliasOperatorResult(Context context, final JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Error code 0 marks success; a null message falls to the else branch, where the null
        // check ignores it.
        if (null != jPushMessage && jPushMessage.getErrorCode() == 0) {
            LogUtils.info(logTag, "JPushClientManager 注册别名成功：" + jPushMessage.getAlias());
            JPushCallback jpushCallback = PushCallbackManager.getInstance().getJPushCallback();
            if (null != jpushCallback) {
                jpushCallback.onAliasSet(jPushMessage.getAlias());
            }
            // Clears the retry count kept for this alias so that a later failure starts retrying
            // from scratch.
            AliasSetController.getInstance().resetRetryCount(jPushMessage.getAlias(), PushClientType.JPUSH.intValue());
        } else {
            if (jPushMessage != null) {
                // While the "is_close_jpush_reSetAlias" switch is open, no retry is made and the
                // callback is told at once.
                if (DoorHelper.isOpen(context, "is_close_jpush_reSetAlias")) {
                    LogUtils.info(logTag, "JPushClientManager 注册别名失败：" + jPushMessage.getErrorCode());
                    JPushCallback jpushCallback = PushCallbackManager.getInstance().getJPushCallback();
                    if (null != jpushCallback) {
                        jpushCallback.onAliasFailed(jPushMessage.getAlias());
                    }
                } else {
                    // jPushMessage is final so the anonymous callback can read it when the
                    // controller calls onComplete.
                    AliasSetController.getInstance().setAliasWithRetry(jPushMessage.getAlias(), PushClientType.JPUSH.intValue(), new AliasSetController.OnReSetAliasCallBack() {

                        @Override
                        public void onComplete() {
                            // The logged code is the one from the first failure, not from any
                            // retry.
                            LogUtils.info(logTag, "JPushClientManager 注册别名失败：" + jPushMessage.getErrorCode());
                            JPushCallback jpushCallback = PushCallbackManager.getInstance().getJPushCallback();
                            if (null != jpushCallback) {
                                jpushCallback.onAliasFailed(jPushMessage.getAlias());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Tag-check results are ignored beyond the base class call.
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

}
