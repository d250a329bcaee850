// Stand-in for Alibaba's TAE SDK MyOrdersPage: the user's orders of one type.
package com.alibaba.sdk.android.trade.page;

public class MyOrdersPage extends Page {
    private final int type;
    private final boolean allOrder;

    public MyOrdersPage(int type, boolean allOrder) {
        this.type = type;
        this.allOrder = allOrder;
    }
}
