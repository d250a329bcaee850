// Stand-in for Alibaba's TAE SDK TradeResult: the orders paid and not paid.
package com.alibaba.sdk.android.trade.model;

import java.util.List;

public class TradeResult {
    public List<Long> paySuccessOrders;
    public List<Long> payFailedOrders;

    @Override
    public String toString() {
        return "TradeResult{paySuccessOrders=" + paySuccessOrders + ", payFailedOrders=" + payFailedOrders + "}";
    }
}
