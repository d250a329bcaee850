// Stand-in for Alibaba's TAE SDK OrderService: places orders; none can be placed here.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.OrderItem;
import com.alibaba.sdk.android.trade.model.TaokeParams;

public class OrderService {
    public void showTaokeOrder(Activity activity, TradeProcessCallback callback, OrderItem item, TaokeParams taokeParams) {
        TradeServices.fail(callback);
    }
}
