// Stand-in for Alibaba Baichuan's AlibcBasePage: a trade page that can be opened.
package com.alibaba.baichuan.android.trade.page;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeTaokeParam;
import com.alibaba.baichuan.trade.biz.core.usertracker.UserTrackerConstants;

public abstract class AlibcBasePage {
    /** The page's address; null where the page has none of its own. */
    public String genOpenUrl() {
        return null;
    }

    /** The page's address for a rebate pid: the same page. */
    public String genOpenUrl(String pid) {
        return genOpenUrl();
    }

    public String getApi() {
        return UserTrackerConstants.E_SHOWPAGE;
    }

    public boolean needTaoke(AlibcTradeTaokeParam taokeParam) {
        return false;
    }

    public String getUsabilityPageType() {
        return getClass().getSimpleName();
    }

    public String getPerformancePageType() {
        return getClass().getSimpleName();
    }
}
