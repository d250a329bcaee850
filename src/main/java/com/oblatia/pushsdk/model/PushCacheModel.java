package com.oblatia.pushsdk.model;

import android.content.Intent;

/**
 * 回调还没注册时缓存的通知点击：通道类型和它的 intent
 */
public class PushCacheModel {
    private int clientType;
    private Intent intent;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
