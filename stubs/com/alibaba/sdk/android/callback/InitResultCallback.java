// Stand-in for Alibaba's TAE SDK InitResultCallback.
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
