// Stand-in for Alibaba's TAE SDK TaokeParams: rebate (taoke) parameters.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
    public String pid;
    public String unionId;
}
