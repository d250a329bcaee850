// Stand-in for Alibaba's TAE SDK LogoutCallback.
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
