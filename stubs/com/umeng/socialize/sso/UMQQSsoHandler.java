// Stand-in for the Umeng share SDK's UMQQSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
    }

    /** Prepares the QQ client for a sign-in; there is no QQ client here, so nothing to prepare. */
    public void m() {
    }
}
