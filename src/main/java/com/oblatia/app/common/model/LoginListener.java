package com.oblatia.app.common.model;

import android.app.Activity;

import java.util.HashMap;

/**
 * Told how a login ended. Subclasses override what they care about; the login screens call the
 * handle and result methods, which hand on to the callbacks.
 */
public abstract class LoginListener {

    /** The login succeeded; params holds "oldUserId", the user before the login. */
    public void onSuccess(int type, HashMap params) {
    }

    /** The login continues in the activity (a login page was shown). */
    public void onLoginActivity(Activity activity) {
    }

    public void onFailed(Activity activity) {
    }

    public void onFailure() {
    }

    public void onExit(Activity activity) {
    }

    public void onCancel() {
    }

    // ---- called by the login screens ----

    public void onLoginResult(int type, HashMap params) {
        onSuccess(type, params);
    }

    public void handleLogin(Activity activity) {
        onLoginActivity(activity);
    }

    public void handleLoginWithOldUserId(Activity activity, String oldUserId) {
        onLoginActivity(activity);
    }

    public void handleLoginWithoutActivity() {
    }
}
