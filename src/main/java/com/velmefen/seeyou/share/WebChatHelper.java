/*
 * Package-private constructor stores an Activity; enabled is a public flag with no logic here.
 */
package com.velmefen.seeyou.share;

import android.app.Activity;

public class WebChatHelper {
    private Activity activity;
    static WebChatHelper instance;

    WebChatHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean enabled;
}
