// Stand-in for Alibaba Baichuan's AlibcTradeCommon: the SDK's debug switch.
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {
    private static boolean debug;

    public static void turnOnDebug() {
        debug = true;
    }

    public static void turnOffDebug() {
        debug = false;
    }
}
