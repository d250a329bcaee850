// Stand-in for Alibaba Baichuan's AlibcPayResult: the orders paid and not paid.
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcPayResult {
    public List<String> paySuccessOrders;
    public List<String> payFailedOrders;
}
