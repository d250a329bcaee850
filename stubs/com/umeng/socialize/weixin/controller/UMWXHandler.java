// Stand-in for the Umeng share SDK's UMWXHandler: WeChat sign-in and share; no WeChat client is here.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10086);
    }

    /** Marks this handler for WeChat Moments instead of a chat. */
    public void d(boolean toCircle) {
        this.toCircle = toCircle;
    }

    /** Whether the WeChat client is installed: it is not. */
    public boolean e() {
        return false;
    }
}
