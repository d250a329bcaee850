package com.velmefen.seeyou.account.unionlogin;

/**
 * 联合登录的结果
 */
public class UnionLoginEvent {

    private final boolean success;

    public UnionLoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean a() {
        return isSuccess();
    }
}
