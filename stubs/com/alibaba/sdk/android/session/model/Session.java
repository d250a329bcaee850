// Stand-in for Alibaba's TAE SDK Session: a Taobao sign-in.
package com.alibaba.sdk.android.session.model;

public class Session {
    private final User user;

    public Session(User user) {
        this.user = user;
    }

    public Boolean isLogin() {
        return user != null;
    }

    public String getUserId() {
        return user == null ? null : user.id;
    }

    public User getUser() {
        return user;
    }
}
