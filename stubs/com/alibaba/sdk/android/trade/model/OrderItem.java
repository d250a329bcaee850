// Stand-in for Alibaba's TAE SDK OrderItem: one item to order.
package com.alibaba.sdk.android.trade.model;

public class OrderItem {
    public String itemId;
    public int quantity;
    public String skuId;
}
