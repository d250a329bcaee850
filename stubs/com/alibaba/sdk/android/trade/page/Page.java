// Stand-in for Alibaba's TAE SDK trade pages: the base of the pages TradeService shows.
package com.alibaba.sdk.android.trade.page;

public abstract class Page {
}
