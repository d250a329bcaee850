// Stand-in for Alibaba's TAE SDK MyCartsPage: the user's cart.
package com.alibaba.sdk.android.trade.page;

public class MyCartsPage extends Page {
}
