// Stand-in for the Umeng share SDK's UMSsoHandler: a platform's sign-in handler, known by its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final int requestCode;
    private String targetUrl;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Sets the link used by this platform's posts. */
    public void d(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** Adds this handler to the SDK's configuration. */
    public void i() {
        SocializeConfig.getSocializeConfig().a(this);
    }

    /** The platform's sign-in activity answered: no sign-in is ever started here, so there is nothing to take. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
