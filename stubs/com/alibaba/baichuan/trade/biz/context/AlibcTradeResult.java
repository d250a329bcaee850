// Stand-in for Alibaba Baichuan's AlibcTradeResult: the result of a trade page.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public AlibcResultType resultType;
    public AlibcPayResult payResult;
}
