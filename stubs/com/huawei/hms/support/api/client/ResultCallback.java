// Stand-in for Huawei HMS's ResultCallback: receives the result of a pending HMS call.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
