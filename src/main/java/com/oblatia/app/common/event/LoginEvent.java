package com.oblatia.app.common.event;

import android.os.Bundle;

/**
 * Posted on the EventBus when a login ends. On success {@code data} holds the account, on failure
 * the error text returned by the server (JSON), which is also readable as {@code result}.
 */
public class LoginEvent<T> {
    public boolean success;
    public boolean isSuccess;
    public boolean isLogin;
    public boolean loggedIn;
    /** Set by a poster whose login replaced another account. */
    public boolean isAccountChanged;
    public boolean isLogout;
    public boolean needRefreshBindInfo;
    public boolean isVirtualToReal;
    public T data;
    public T account;
    /** The failure text (the data when it is a String). */
    public String result;
    private String extraText = "";
    private Bundle extras;

    public LoginEvent(boolean success) {
        this(success, null);
    }

    public LoginEvent(boolean success, T data) {
        this.success = success;
        this.isSuccess = success;
        this.isLogin = success;
        this.loggedIn = success;
        this.isAccountChanged = success;
        this.data = data;
        this.account = data;
        this.result = data instanceof String ? (String) data : null;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isLoginSuccess() {
        return success;
    }

    /** The tag the login was started with (LoginConfig.extraText). */
    public void setExtraText(String extraText) {
        this.extraText = extraText == null ? "" : extraText;
    }

    public void setSource(String source) {
        setExtraText(source);
    }

    public String getFrom() {
        return extraText;
    }

    public String getAction() {
        return extraText;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setBundle(Bundle bundle) {
        setExtras(bundle);
    }

    public Bundle getExtras() {
        return extras;
    }
}
