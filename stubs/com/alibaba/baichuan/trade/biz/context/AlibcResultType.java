// Stand-in for Alibaba Baichuan's AlibcResultType: what a trade result is about.
package com.alibaba.baichuan.trade.biz.context;

public enum AlibcResultType {
    TYPECART, TYPEPAY
}
