// Stand-in for Alibaba's TAE SDK CartService: shows the Taobao cart; it cannot open here.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public class CartService {
    public void showCart(Activity activity, TradeProcessCallback callback) {
        TradeServices.fail(callback);
    }
}
