/*
 * Value object passed around after a third-party login. It bundles success and need-bind flags,
 * the share platform, the Token and an untyped payload. The constructor sets all five fields, and
 * each field has a plain getter and setter.
 */
package com.velmefen.seeyou.ui.activity.user.login.event;

import com.velmefen.seeyou.ui.activity.user.login.model.Token;
import com.oblatia.framework.share.ShareType;

public class LoginThirdEvent {
    private boolean success;
    private boolean needBind;
    /**
     * 授权信息
     */
    private Token token;
    private Object data;
    /**
     * 分享平台
     */
    private ShareType shareType;

    /**
     * Parameter order differs from field order: the platform comes third, before the token and the
     * data.
     */
    public LoginThirdEvent(boolean success, boolean needBind, ShareType shareType, Token token, Object data) {
        this.success = success;
        this.needBind = needBind;
        this.token = token;
        this.data = data;
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
