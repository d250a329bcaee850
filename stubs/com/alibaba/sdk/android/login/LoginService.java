// Stand-in for Alibaba's TAE SDK LoginService: Taobao sign-in. Nobody is signed in and sign-in
// fails; only a test may set a signed-in session.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.SessionListener;
import com.alibaba.sdk.android.session.model.Session;

public class LoginService {
    private static Session session;
    private SessionListener sessionListener;

    /** For tests only: a signed-in session (null: nobody signed in). */
    public static void setSessionForTest(Session signedIn) {
        session = signedIn;
    }

    public void setSessionListener(SessionListener listener) {
        this.sessionListener = listener;
    }

    /** The sign-in, or null when nobody is signed in. */
    public Session getSession() {
        return session;
    }

    public void showLogin(Activity activity, LoginCallback callback) {
        if (callback == null) {
            return;
        }
        Session current = session;
        if (current != null && current.isLogin()) {
            callback.onSuccess(current);
        } else {
            callback.onFailure(ResultCode.SDK_NOT_AVAILABLE.code, ResultCode.SDK_NOT_AVAILABLE.message);
        }
    }

    /** Signs out: the session is dropped and the session listener told. */
    public void logout(Activity activity, LogoutCallback callback) {
        boolean wasSignedIn = session != null;
        session = null;
        if (wasSignedIn && sessionListener != null) {
            sessionListener.onStateChanged(new Session(null));
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
