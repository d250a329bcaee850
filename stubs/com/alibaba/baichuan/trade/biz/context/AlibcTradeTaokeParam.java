// Stand-in for Alibaba Baichuan's AlibcTradeTaokeParam: the rebate parameters a page is opened with.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeTaokeParam {
}
