// Stand-in for Alibaba's TAE SDK TradeConfigs: the trade defaults the app sets.
package com.alibaba.sdk.android.trade;

public class TradeConfigs {
    public static String defaultTaokePid;
    public static String defaultISVCode;
    public static String defaultItemDetailWebViewType = "taobaoH5";
}
