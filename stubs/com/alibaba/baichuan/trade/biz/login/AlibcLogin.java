// Stand-in for Alibaba Baichuan's AlibcLogin: Taobao sign-in. Nobody is signed in and sign-in fails;
// only a test may set a signed-in session.
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    public static final int CODE_NOT_AVAILABLE = -1;

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** For tests only: a signed-in session (null: nobody signed in). */
    public static void setSessionForTest(Session session) {
        INSTANCE.session = session;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    /** Signs in: with a session already there it answers with it, else the sign-in fails. */
    public void showLogin(AlibcLoginCallback callback) {
        if (callback == null) {
            return;
        }
        Session current = session;
        if (current != null) {
            callback.onSuccess(0, current.openId, current.openSid);
        } else {
            callback.onFailure(CODE_NOT_AVAILABLE, "login service not available");
        }
    }

    /** Signs out: the session is dropped. */
    public void logout(AlibcLoginCallback callback) {
        session = null;
        if (callback != null) {
            callback.onSuccess(0, null, null);
        }
    }
}
