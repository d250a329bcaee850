// Stand-in for Alibaba Baichuan's OpenType: how a trade page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
