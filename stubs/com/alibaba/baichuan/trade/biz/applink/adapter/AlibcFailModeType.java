// Stand-in for Alibaba Baichuan's AlibcFailModeType: what to do when the Taobao app cannot open.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeNONE, AlibcNativeFailModeJumpH5
}
