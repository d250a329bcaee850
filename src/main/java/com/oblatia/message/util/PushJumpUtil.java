package com.oblatia.message.util;

import android.content.Intent;

/**
 * 点通知时应用要先从开屏页启动的话，通知的跳转先记在这里，进入首页后再打开
 */
public class PushJumpUtil {
    private static final PushJumpUtil INSTANCE = new PushJumpUtil();
    private Intent jumpIntent;

    public static PushJumpUtil getInstance() {
        return INSTANCE;
    }

    public void setJumpIntent(Intent intent) {
        this.jumpIntent = intent;
    }

    /**
     * 取出记下的跳转（取后清空）
     */
    public Intent takeJumpIntent() {
        Intent intent = jumpIntent;
        jumpIntent = null;
        return intent;
    }
}
