// Stand-in for Alibaba Baichuan's UserTrackerConstants: names of tracked calls.
package com.alibaba.baichuan.trade.biz.core.usertracker;

public class UserTrackerConstants {
    public static final String E_SHOWPAGE = "showPage";
}
