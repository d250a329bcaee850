package com.oblatia.ecobase.event;

/**
 * The Taobao login state changed: 1 logged in, 2 logged in again (session refreshed), -1 login
 * failed, -2 logged out.
 */
public class LoginStatusEvent {

    public int status;

    public LoginStatusEvent(int status) {
        this.status = status;
    }

    public boolean isLogin() {
        return status > 0;
    }
}
