/*
 * Background task that logs in to the server with a third-party platform token and resumes sharing
 * afterwards. The object onExcute returns is passed to onFinish, which saves the token, reports
 * the binding and calls the controller's share() only when that result reports success.
 */
package com.velmefen.seeyou.share;

import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

// Sends the platform token to the server; on success stores it and continues the share
class ShareControllerClosure implements ThreadUtil.ITasker {
    final ShareController controller;
    final Token token;

    ShareControllerClosure(ShareController paramShareController, Token paramToken) {
        this.controller = paramShareController;
        this.token = paramToken;
    }

    @Override
    public Object onExcute() {
        // Sends the held token's type, uid and token string to requestPlatformLogin, with the
        // constant 11 passed as text.
        return new ShareHttpHelper(this.controller.context.getApplicationContext()).requestPlatformLogin(this.controller.context, this.token.getType(), this.token.uid, this.token.getToken(), String.valueOf(11));
    }

    @Override
    public void onFinish(Object result) {
        // The cast assumes onExcute returned an HttpResult. On a failed login nothing happens, so
        // the token is not saved and the share is not resumed.
        if (((HttpResult) result).isSuccess()) {
            this.token.save();
            this.controller.onBindSuccess(this.token.getType(), this.token.name);
            this.controller.share();
        }
    }
}
