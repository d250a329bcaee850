package com.oblatia.app.common.model;

import android.app.Activity;

/**
 * Told how a login started by the shop module ended.
 */
public interface BaseLoginListener {

    /** The login page was shown in the activity. */
    void a(Activity activity);

    /** The login page of the activity was left. */
    void b(Activity activity);

    /** The login succeeded; result is the server's answer. */
    void a(Activity activity, String result);

    /** The login succeeded without a page. */
    void a();

    /** The login was cancelled. */
    void b();
}
