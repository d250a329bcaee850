// Stand-in helper for Alibaba's TAE SDK trade services: no trade service is here, so every call fails.
package com.alibaba.sdk.android.trade;

import com.alibaba.sdk.android.ResultCode;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

final class TradeServices {
    private TradeServices() {
    }

    static void fail(TradeProcessCallback callback) {
        if (callback != null) {
            callback.onFailure(ResultCode.SDK_NOT_AVAILABLE.code, ResultCode.SDK_NOT_AVAILABLE.message);
        }
    }
}
